/*
 * Requests the order-top news tip from the detail's presenter for the airline's IATA code; the
 * presenter and airline must already be set.
 */
package com.belletra.ticket.module.order

import com.belletra.ticket.model.response.order.OrderDescDataBean

private class OrderDetailInitData7(private val orderDetail: TicketOrderDetailActivity.OrderDetail, private val orderDescDataBean: OrderDescDataBean) {

    operator fun invoke() {
        orderDetail.presenter!!.fetchNewsInfo(this.orderDescDataBean.airCompany!!.iatacode, "NEWS_ORDER_TOP_TIP")
    }
}
