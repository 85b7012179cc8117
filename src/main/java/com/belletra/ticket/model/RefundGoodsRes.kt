/*
 * Models a serializable refund-goods response: order data with its list of goods, a second block
 * with integer money totals, and three boolean flags. Every nested type also implements
 * Serializable, so the whole tree can be serialized as one object.
 */
package com.belletra.ticket.model

import java.io.Serializable

class RefundGoodsRes : Serializable {

    var orders: OrdersBean? = null
    var eAIRAUX: EairauxBean? = null
    var isCanResvRefund = false
    var isTicketNotRefund = false
    var isPRINT_INVOICE_INSURANCE_SWITCH = false

    class OrdersBean : Serializable {
        var status: String? = null
        var totalfare: String? = null
        var code: String? = null
        var goods: List<GoodsBean>? = null

        class GoodsBean : Serializable {
            var productTypeCode: String? = null
            var goodsEnName: String? = null
            var productid: String? = null
            var salecompsid: String? = null
            var refundId: String? = null
            var goodsName: String? = null
            var sequencenum: String? = null
            var isMealResvRefund = false
            var saleprice: String? = null
            var endCity: String? = null
            var baseprice: String? = null
            var bookstatus: String? = null
            var beginCity: String? = null
            var ticketNo: String? = null
            var flightNum: String? = null
            var flightDate: String? = null
        }
    }

    class EairauxBean : Serializable {
        var beginCity: String? = null
        var orderNo: String? = null
        var endCityCn: String? = null
        var ticketNo: String? = null
        /**
         * Money amounts here are Int and default to 0, so a missing value reads the same as zero,
         * while OrdersBean and GoodsBean keep their prices as strings.
         */
        var refundMoney = 0
        var goodsName: String? = null
        var totalMoney = 0
    }
}
