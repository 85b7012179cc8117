/*
 * Open serializable base for paged responses, with every paging value held as a nullable string.
 */
package com.belletra.ticket.model.common

import java.io.Serializable

open class BasePagerData : Serializable {
    var totalElements: String? = null
    var totalPages: String? = null
    var size: String? = null
    var number: String? = null
}
