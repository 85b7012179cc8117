/*
 * Fills the order detail's contact name, phone and email views from the order, using the newer
 * contact fields when the flag is true and the original ones otherwise.
 */
package com.belletra.ticket.module.order

import com.belletra.ticket.model.response.order.OrderDescDataBean
import com.belletra.ticket.util.TextViewUtil

private class OrderDetailInitData10 internal constructor(
    private val orderDescDataBean: OrderDescDataBean,
    private val orderDetail: TicketOrderDetailActivity.OrderDetail
) : Function1<Boolean, Unit> {
    override fun invoke(embark: Boolean) {

        var userLinkMan = this.orderDescDataBean.orders!!.userLinkManNew
        var userLinkPhone = this.orderDescDataBean.orders!!.userLinkPhoneNew
        var userLinkEmail = this.orderDescDataBean.orders!!.userLinkEmailNew

        // Any value other than true selects the original contact, e.g. embark=false shows
        // userLinkMan instead of userLinkManNew.
        if(true != embark) {
            userLinkMan = this.orderDescDataBean.orders!!.userLinkMan
            userLinkPhone = this.orderDescDataBean.orders!!.userLinkPhone
            userLinkEmail = this.orderDescDataBean.orders!!.userLinkEmail
        }

        TextViewUtil.setText(orderDetail.getLinkName(), userLinkMan)
        TextViewUtil.setText(orderDetail.getLinkPhone(), userLinkPhone)
        // The email goes into the view returned by getOrderPay2.
        TextViewUtil.setText(orderDetail.getOrderPay2(), userLinkEmail)
    }
}
