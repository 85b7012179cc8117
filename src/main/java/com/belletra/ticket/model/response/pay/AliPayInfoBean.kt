/*
 * Wraps a nullable nested payInfo holding one nullable sign string; both levels are Serializable.
 */
package com.belletra.ticket.model.response.pay

import java.io.Serializable

class AliPayInfoBean : Serializable {

    @JvmField
    var payInfo: PayInfo? = null

    class PayInfo : Serializable {
        @JvmField
        var sign: String? = null
    }

}
