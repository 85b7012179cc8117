/*
 * Serializable wrapper for a list of AppOrderBean orders, which stays null until set.
 */
package com.belletra.ticket.model

import java.io.Serializable

/**
 * 订单列表
 */
class TripOrderListBean : Serializable {
    var appOrders: List<AppOrderBean>? = null
}
