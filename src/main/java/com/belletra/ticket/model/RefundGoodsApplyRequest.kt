/*
 * Builds a goods-refund application: order and user ids, the ids to refund, and rows per passenger
 * with the goods name, base price, flight date, number and cities.
 */
package com.belletra.ticket.model

import java.io.Serializable

class RefundGoodsApplyRequest: Serializable {


    /**
     * type : 申请项名称
     * reFundIds : []
     */
    var orderId: String? = null
    var type: String? = null
    var userId: String? = null
    var areatext: String? = null
    /**
     * Starts null rather than empty.
     */
    var reFundIds: List<String>? = null
    var paxIdsInfos: List<PaxIdsInfosBean>? = null
    var refundType: String? = null

    class PaxIdsInfosBean {
        /**
         * goodsName : 综合服务费-转国内
         * baseprice : 0.00
         */
        var goodsName: String? = null
        var baseprice: String? = null
        var beginCity: String? = null
        var flightDate: String? = null
        var endCity: String? = null
        var flightNum: String? = null
    }
}
