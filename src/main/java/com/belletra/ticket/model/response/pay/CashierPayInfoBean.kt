/*
 * Wraps a nullable nested payInfo holding one nullable payUrl string; both levels are
 * Serializable.
 */
package com.belletra.ticket.model.response.pay

import java.io.Serializable

class CashierPayInfoBean : Serializable {

    @JvmField
    var payInfo: PayInfo? = null

    class PayInfo : Serializable {
        @JvmField
        var payUrl: String? = null
    }

}
