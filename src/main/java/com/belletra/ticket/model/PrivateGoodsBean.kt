/*
 * Serializable record of a private product; apart from isRefund every field is a nullable string,
 * and unlike PublicGoodsBean it adds segment and ticketNo.
 */
package com.belletra.ticket.model

import java.io.Serializable

/**
 * 私有产品
 */
class PrivateGoodsBean : Serializable {
    var type: String? = null
    var name: String? = null
    var price: String? = null
    var des: String? = null
    var isRefund = false
    var refundstatus: String? = null
    var segment: String? = null
    var ticketNo: String? = null
}
