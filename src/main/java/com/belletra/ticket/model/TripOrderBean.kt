/*
 * Serializable wrapper for one nullable AppOrderBean plus an isCanPreen flag that starts false.
 */
package com.belletra.ticket.model

import java.io.Serializable

/**
 * 订单详情
 */
class TripOrderBean : Serializable {
    var appOrder: AppOrderBean?=null
    var isCanPreen: Boolean = false
}
