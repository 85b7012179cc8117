/*
 * Reply to a goods-refund application. isSuccess starts false, so a reply lacking it reads as a
 * failure.
 */
package com.belletra.ticket.model

import java.io.Serializable

/**
 * 退订辅营申请res
 */
class RefundGoodsApplyRes : Serializable {
    var isSuccess: Boolean = false// 申请结果，true：成功
    var msg: String?=null// 返回提示内容
    var refundcode: String? = null //退订订单编号
    var refundAmount: String? =null //退款金额

}
