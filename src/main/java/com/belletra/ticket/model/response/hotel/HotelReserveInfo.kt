/*
 * Serializable booking record for one hotel room order. Most fields are nullable strings filled by
 * the JSON mapper. ardkeyWord, refundRules, type and useRules have getters that turn null or empty
 * into "", so callers reading them never see null. The total price is kept both as a float here
 * and as a string inside the nested attach object.
 */
package com.belletra.ticket.model.response.hotel

import android.text.TextUtils

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

/**
 * 预订酒店房
 */
class HotelReserveInfo : Serializable {
    /**
     * The backing field may still hold null; only reads through the getter substitute "".
     */
    var ardkeyWord: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else field
    var attach: ExtendParams? = null
    @JvmField
    var beginday: String? = null
    @JvmField
    var breakfastType: String? = null
    @JvmField
    var endday: String? = null
    @JvmField
    var hotelInfoUrl: String? = null
    @JvmField
    var hotelName: String? = null
    @JvmField
    var hotelPicUrl: String? = null
    var id: String? = null
    @JvmField
    var num: String? = null
    /**
     * fastjson reads and writes this under the lowercase key "refundrules" rather than the
     * property name.
     */
    @JSONField(name = "refundrules")
    var refundRules: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else field
    var roomDes: String? = null
    var roomId: String? = null
    @JvmField
    var roomName: String? = null
    var roomdetailrichtext: String? = null
    var serviceDescRichText: String? = null
    @JvmField
    var servicedes: String? = null
    var star: String? = null
    @JvmField
    var stardesc: String? = null
    /**
     * A float that stays 0f until the mapper or a caller sets it.
     */
    @JvmField
    var ticketTotalPrice = 0f
    var type: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else field
    /**
     * Mapped to the JSON key "userules"; empty or null reads come back as "".
     */
    @JSONField(name = "userules")
    var useRules: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else field

    /**
     * Extra parameters nested under attach; totalprice is a string, so it is not tied to
     * ticketTotalPrice.
     */
    class ExtendParams : Serializable {
        var totalprice: String? = null
    }
}
