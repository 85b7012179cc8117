/*
 * Models the refund calculation request with mutable fields; the class is open, and
 * RefundTicketApplyRequest extends it without adding members, so both requests carry the same
 * fields, including the per-passenger entries in paxIdsInfos.
 */
package com.belletra.ticket.model

import java.io.Serializable

/**
 * 退票计算接口请求实体
 */
open class RefundTicketCalculateRequest(): Serializable {

    var type: String? = null
    var orderId: String? = null
    var userId: String? = null
    var paxIds: String? = null
    var areatext: String? = null
    var refundType: String? = null
    var reservationCode: String? = null
    var paxIdsInfos: MutableList<PaxIdsInfosBean>? = null


    class PaxIdsInfosBean {
        var paxId: String? = null
        var ticketNum: String? = null
        var tname: String? = null
        var flightDate: String? = null
        var flightNo: String? = null
        var beginCity: String? = null
        var endCity: String? = null
        var jianjie: String? = null
        var depTime: String? = null
    }

}
