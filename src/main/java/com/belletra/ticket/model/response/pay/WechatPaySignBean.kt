/*
 * Holds the signed fields for a WeChat payment call, each nullable, read through fastjson.
 */
package com.belletra.ticket.model.response.pay

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class WechatPaySignBean : Serializable {

    @JvmField
    var timestamp: String? = null
    @JvmField
    var sign: String? = null
    @JvmField
    var partnerid: String? = null
    @JvmField
    var prepayid: String? = null
    var appid: String? = null
    @JvmField
    var noncestr: String? = null
    @JvmField
    var packageValue: String? = null

    /**
     * package is a Kotlin keyword, so JSONField binds the JSON key package to packageX.
     */
    @JvmField
    @JSONField(name = "package")
    var packageX: String? = null

}
