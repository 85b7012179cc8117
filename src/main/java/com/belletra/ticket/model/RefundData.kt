/*
 * Holds one refund order's number, dates and refund state, plus the ticket number and flight text
 * pairs linked to it.
 */
package com.belletra.ticket.model

import android.text.TextUtils

class RefundData {
    var orderNo: String? = null //订单编号

    var orderKou: String? = null
    var orderTui: String? = null
    var orderDate: String? = null
    var refundState: String? = null // 退票状态
    /**
     * A plain Int that defaults to 0, so an unset value and zero look the same.
     */
    var refundType = 0
    var relationInfoList: List<RelationInfo>? = null

    // 订单编号为空时视为无数据
    val isEmpty: Boolean
        get() =
            TextUtils.isEmpty(orderNo)

    class RelationInfo(var ticketNo: String, var flightInfo: String) {
    }
}
