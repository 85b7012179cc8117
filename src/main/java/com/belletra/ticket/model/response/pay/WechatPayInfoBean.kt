/*
 * Wraps a nullable payInfo whose sign is a nested WechatPaySignBean rather than a string.
 */
package com.belletra.ticket.model.response.pay

import java.io.Serializable

class WechatPayInfoBean : Serializable {

    @JvmField
    var payInfo: PayInfo? = null

    class PayInfo : Serializable {
        @JvmField
        var sign: WechatPaySignBean? = null
    }

}
