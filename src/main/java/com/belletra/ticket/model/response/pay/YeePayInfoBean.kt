/*
 * Wraps a nullable payInfo with a cashier URL, return code and message, and customer numbers, all
 * defaulting to empty strings.
 */
package com.belletra.ticket.model.response.pay

import java.io.Serializable

class YeePayInfoBean : Serializable {

    @JvmField
    var payInfo: PayInfo? = null

    class PayInfo : Serializable {

        @JvmField
        var cashierUrl = ""
        var retCode = ""
        var retMsg = ""
        var customerNo = ""
        var customerRequestNo = ""

    }

}
