/*
 * Serializable record of one purchased goods item in an order, with names, price, weight, refund
 * details, lounge data and ticket number. Numeric ids and timestamps default to 0. Prices, refund
 * amounts and counts are kept as nullable strings. Fields marked @JvmField are plain public fields
 * to Java callers, without getters or setters.
 */
package com.belletra.ticket.model.response.order

import com.belletra.ticket.model.OrderExtensionParamsModel

import java.io.Serializable

class OrderDescGoodsInfo : Serializable {
    var auxEnStatus: String? = null
    var beginCity: String? = null
    var ctime: Long = 0
    var endCity: String? = null
    /**
     * Nested extension parameters object, null when absent.
     */
    @JvmField
    var extensionParameters: OrderExtensionParamsModel? = null
    var goodsBak1: String? = null
    @JvmField
    var goodsBak2: String? = null
    var goodsBak3: String? = null
    var goodsChDesc: String? = null
    @JvmField
    var goodsChName: String? = null
    @JvmField
    var goodsDetailUrl: String? = null
    var goodsEnDesc: String? = null
    @JvmField
    var goodsEnName: String? = null
    var goodsExtInfo: String? = null
    /**
     * goodsId and goodsIsOut are Ints that read 0 when the response leaves them out.
     */
    var goodsId: Int = 0
    var goodsIsOut: Int = 0
    /**
     * Kept as a string together with a separate goodsPriceCurrency string; no numeric parsing
     * happens here.
     */
    @JvmField
    var goodsPrice: String? = null
    var goodsPriceCurrency: String? = null
    /**
     * The refund fields are all strings, so callers parse any amount, count or time themselves.
     */
    @JvmField
    var goodsRefundMoney: String? = null
    @JvmField
    var goodsRefundNum: String? = null
    @JvmField
    var goodsRefundPoundage: String? = null
    @JvmField
    var goodsRefundStatus: String? = null
    @JvmField
    var goodsRefundTime: String? = null
    @JvmField
    var goodsWeight: String? = null
    @JvmField
    var loungeUrl: String? = null
    @JvmField
    var loungeYZM: String? = null
    var mealSetId: String? = null
    @JvmField
    var mealSetInfo: String? = null
    var mtime: Long = 0
    /**
     * orderId and orderId1 are separate Ints, both defaulting to 0; only orderId1 is exposed as a
     * field to Java callers.
     */
    var orderId: Int = 0
    @JvmField
    var orderId1: Int = 0
    @JvmField
    var ticketNumber: String? = null
    var belleTraGoodsid: String? = null
}
