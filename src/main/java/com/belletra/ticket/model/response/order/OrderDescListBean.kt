/*
 * Serializable holder for one order line's goods, price, refund, lounge and route fields, plus a
 * nested goods list and extension parameters. Fields marked @JvmField show up in Java as plain
 * public fields with no getter or setter, while the others go through generated accessors. Every
 * field is mutable and starts as null or zero, so readers must handle unset values.
 */
package com.belletra.ticket.model.response.order

import com.belletra.ticket.model.OrderExtensionParamsModel

import java.io.Serializable
import java.util.ArrayList

class OrderDescListBean : Serializable {
    @JvmField
    var extensionParameters: OrderExtensionParamsModel? = null
    var beginCity: String? = null
    var goodsBak1: String? = null
    /**
     * ctime and mtime start at 0, so a zero can also mean the value was never set.
     */
    var mtime: Long = 0
    @JvmField
    var goodsBak2: String? = null
    @JvmField
    var loungeUrl: String? = null
    @JvmField
    var goodsChName: String? = null
    var orderId: Int = 0
    var belleTraGoodsid: String? = null
    @JvmField
    var goodsWeight: String? = null
    @JvmField
    var goodsRefundPoundage: String? = null
    @JvmField
    var loungeYZM: String? = null
    var ctime: Long = 0
    var goodsChDesc: String? = null
    @JvmField
    var ticketNumber: String? = null
    var goodsEnDesc: String? = null
    var orderId1: Int = 0
    var goodsBak3: String? = null
    @JvmField
    var goodsRefundStatus: String? = null
    @JvmField
    var goodsRefundMoney: String? = null
    @JvmField
    var goodsList: ArrayList<OrderDescGoodsInfo>? = null
    @JvmField
    var goodsPrice: String? = null
    var endCity: String? = null
    @JvmField
    var goodsRefundNum: String? = null
    var goodsPriceCurrency: String? = null
    var goodsEnName: String? = null
    var goodsId: Int = 0
    @JvmField
    var goodsRefundTime: String? = null
    var goodsIsOut: Int = 0
    var goodsExtInfo: String? = null
}
