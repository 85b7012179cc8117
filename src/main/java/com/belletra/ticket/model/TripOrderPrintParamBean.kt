/*
 * Serializable pair fp_count and fp_price, held as nullable strings rather than numbers.
 */
package com.belletra.ticket.model

import java.io.Serializable

class TripOrderPrintParamBean : Serializable {
    var fp_count: String? = null
    var fp_price: String? = null
}
