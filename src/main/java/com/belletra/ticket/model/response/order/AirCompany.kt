/*
 * Serializable airline record with names, codes, contact details and payment options, as read from
 * the order response. The payment support flags are Kotlin booleans, while the rule tip, handle
 * and switch values stay as nullable strings.
 */
package com.belletra.ticket.model.response.order

import java.io.Serializable

class AirCompany : Serializable {
    var address: String? = null
    var csemail: String? = null
    var csphone: String? = null
    var enfullname: String? = null
    var enname: String? = null
    /**
     * Held as a string, not a boolean, so callers must interpret its text themselves.
     */
    var iS_SALE_AUXILIARY: String? = null
    var iatacode: String? = null
    var icaocode: String? = null
    var id: String? = null
    /**
     * Every boolean flag here defaults to false, so any flag the response leaves out reads as
     * false.
     */
    var isCAN_REFOUND_ADDSERVICE_WITHFLIGHT = false
    var isPAY_SUPPORT_ALI = false
    var isPAY_SUPPORT_CASHIER = false
    var isPAY_SUPPORT_CUP = false
    var isPAY_SUPPORT_HFPAY = false
    var isPAY_SUPPORT_WECHAT = false
    var isPAY_SUPPORT_YEE = false
    var logo: String? = null
    var officialurl: String? = null
    var pAY_HANDLE: String? = null
    var pAY_SUPPORT_YEE_RULETIP: String? = null
    var pAY_SUPPORT_YEE_RULETIP_PATH: String? = null
    var sINGLE_ADDSERVICE_SWITCH: String? = null
    var zhfullname: String? = null
    var zhname: String? = null
}
