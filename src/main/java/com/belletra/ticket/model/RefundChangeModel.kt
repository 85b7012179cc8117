package com.belletra.ticket.model

import com.belletra.ticket.model.response.ticket.NewNetFlightTagBean

/**
 * @Description: 标识退票改签
 */
data class RefundChangeModel(
    var isHome:Boolean = false,
    var refundChange:String,
    var flight : NewNetFlightTagBean)
