/*
 * Serializable page of order list items with a total, server time and an airline lookup keyed by
 * string.
 */
package com.belletra.ticket.model.response.order

import java.io.Serializable

class OrderListDataBean : Serializable {
    var systemTime: String? = null
    var airCompanyMap: Map<String, AirCompany>? = null
    var total: String? = null
    var list: List<OrderListItemBean>? = null
}
