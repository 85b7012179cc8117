/*
 * Describes one airline as mutable properties: names, codes, contact details, logo, order limits
 * and a set of payment-support flags. Every value, including counts and flags, is stored as a
 * string, so any numeric or yes/no meaning has to be parsed by the caller.
 */
package com.belletra.ticket.model.response.flight

import java.io.Serializable

/**
 * 网络航班描述信息
 *
 */

class NetFlightDescAirBean : Serializable {
    /**
     * 航空公司三字码
     */
    var icaocode: String = ""
    /**
     * 航空公司名称
     */
    var zhfullname: String = ""
    /**
     * 官网
     */
    var officialurl: String = ""
    /**
     * 电话
     */
    var csphone: String = ""
    /**
     * 航空公司英文全称
     */
    var enfullname: String = ""
    /**
     * 航空公司编码
     */
    @JvmField
    var iatacode: String = ""
    /**
     * 地址
     */
    var address: String = ""
    /**
     * 邮箱
     */
    var csemail: String = ""
    /**
     * 是否开放退改订单操作
     */
    var hAS_REFUND_RIGHTS: String = ""
    /**
     * 最多未支付订单数限制
     */
    var mAX_NO_PAY_ORDER_COUNT: String = ""
    /**
     * 航空公司英文简称
     */
    var enname: String = ""
    /**
     * 最多已支付订单数限制
     */
    var mAX_PAYED_ORDER_COUNT: String = ""
    /**
     * 航空公司中文名称
     */
    @JvmField
    var zhname: String = ""
    var encrypts: java.util.ArrayList<String>? = null
    var androidNewestVersion: String = ""
    var pAY_SUPPORT_ALI: String = ""
    var PAY_SUPPORT_CUP: String = ""
    var iS_SALE_AUXILIARY: String = ""
    var pAY_SUPPORT_HFPAY: String = ""
    var pAY_SUPPORT_WECHAT: String = ""
    var pAY_SUPPORT_YEE: String = ""
    var pAY_SUPPORT_YEE_RULETIP: String? = null
    var pAY_SUPPORT_YEE_RULETIP_PATH: String? = null
    var PAY_SUPPORT_CASHIER: String = ""
    var id: String = ""
    /**
     * 航空公司logo
     */
    @JvmField
    var logo: String = ""
    var pAY_HANDLE: String = ""
}
