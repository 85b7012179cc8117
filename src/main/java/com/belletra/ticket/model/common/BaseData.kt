/*
 * Open serializable base for responses, carrying code, sta, message and a success flag that starts
 * false.
 */
package com.belletra.ticket.model.common

import java.io.Serializable

open class BaseData : Serializable {
    @JvmField
    var code: String? = null
    var sta: String? = null
    @JvmField
    var message: String? = null
    var isSuccess = false

    /**
     * A separate setter beside the property's own generated setSuccess.
     */
    fun setIsSuccess(isSuccess: Boolean) {
        this.isSuccess = isSuccess
    }
}
