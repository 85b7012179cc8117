/*
 * Lists the order states, each paired with a private Chinese display name.
 */
package com.belletra.ticket.dict

/**
 * 订单状态
 */
enum class OrderStatus(private val statusName: String) {
    NULL("错误状态"), CREATED("已预定"), REFUNDED("已退订"), PAID("已支付"), TICKETING("已出票"), CANCELED("已取消"), COMPLETED("已确认"), UNPAID("待支付")

}
