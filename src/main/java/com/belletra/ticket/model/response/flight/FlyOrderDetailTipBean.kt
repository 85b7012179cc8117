package com.belletra.ticket.model.response.flight

/**
 * 机票详情信息
 *
 */

class FlyOrderDetailTipBean {
    /**
     * 规则提示
     */
    var ruleTip: String? = null
    /**
     * 条款信息
     */
    @JvmField
    var termsinfo: Map<String, String>? = null
    /**
     * 疫情防控提示信息
     */
    var diseaseTip: Map<String, String>? = null

    /**
     * 下单头部提示文字
     */
    @JvmField
    var headerTip: String? = null
    /**
     * 下单头部跳转
     */
    @JvmField
    var headerClickUrl: String? = null
}
