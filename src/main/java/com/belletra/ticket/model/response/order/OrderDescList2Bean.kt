/*
 * Holds one order-detail segment's flight, passenger, fare and refund values as a Serializable
 * bean. Most fields are plain strings that default to empty, so readers rarely need null checks.
 * The aircraft and terminal fields are private and reached through accessors that reshape values
 * on the way in or out. The city getters split the stored city string on underscores, and the
 * refund check reads the outbound or return count depending on its flag.
 */
package com.belletra.ticket.model.response.order

import android.text.TextUtils
import com.belletra.ticket.model.RuleInfo
import com.belletra.ticket.model.response.ticket.NewTagsBean
import com.belletra.ticket.util.ValueUtils
import java.io.Serializable

class OrderDescList2Bean : Serializable {
    //出发时间
    var detailBeginDate: String = ""

    //飞行舱位
    var fareFamilyId: String = ""
    var piId: String = ""
    var notShowTags: ArrayList<NewTagsBean>? = null
    var tags: ArrayList<NewTagsBean>? = null// 标签

    //明细
    //到达时间
    var detailEndTime: String = ""
    var orderId: String = ""
    var piEmail: String = ""

    //出发市 HKG_香港
    var detailBeginCity: String = ""

    var piCountry: String = ""

    var detailPnr: String = ""

    var detailId: String = ""

    //舱位
    var detailPriceName: String = ""

    //舱位等级
    var detailBookingClass: String = ""

    var piNumberType: String = ""
    var piFname: String = ""
    var piNumber: String = ""
    var piNumberNew: String = ""
    var freeBaggage: String = ""

    var detailTicketAbPrice: String = ""
    var ctime: String = ""
    var piMobile: String = ""

    var piType: String = ""

    var durationTime: String = ""
    var freeFood: String = ""
    var freeFoodTip: String = ""

    //明细原价
    var originDetailTicketPrice: String = ""

    //明细售价
    var detailTicketPrice: String = ""

    var detailTicketTPrice: String = ""
    var detailFareAttribute: String = ""

    //出发时间
    var detailBeginTime: String = ""
    /**
     * Private so that every write goes through setAircraftGo.
     */
    private var aircraftGo: String? = null

    var detailTicketFwPrice: String = ""
    var isCanPrintInvoice: Boolean = false
    var detailFare: String = ""
    var detailTicketFPrice: String = ""
    var detailTicketHkPrice: String = ""
    var userId: String = ""
    var piExpirationDate: String = ""
    var piName: String = ""

    private var departureTerminal: String? = null
    private var arrivalTerminal: String? = null
    var detailEndDate: String = ""
    var detailFlightNo: String = ""
    var piLname: String = ""
    var piLnameNew: String = ""
    var detailEndCity: String = ""
    var ruleList: List<RuleInfo>? = null
    var piBirthDay: String = ""
    @JvmField
    var refundTicketBackNum: String? = null
    @JvmField
    var refundTicketBackPoundage: String? = null
    var refundTicketBackState: String? = null
    var refundTicketBackTime: String? = null

    var detailTicketStatus: String = ""
    var detailTicketNumber: String = ""
    var detailTicketNumberNew: String = ""

    //去程
    var refundTicketGoTime: String = ""
    var refundTicketGoNum: String = ""
    var refundTicketGoMoney: String = ""
    var refundTicketGoState: String = ""
    var refundTicketGoPoundage: String = ""
    var refundTicketBackMoney: String = ""

    var useInterest: String? = null

    var goodsList: List<OrderDescGoodsInfo> = mutableListOf()
    var isAccrossDayFlag = false//是否次日达
    var segIndex: Int = 0 // 记录每个seg的index

    fun getAircraftGo(): String? {
        return aircraftGo
    }

    fun setAircraftGo(aircraftGo: String) {
        // Replaces every occurrence of the substring "null" with "机型", so a value of "null" is
        // stored as "机型". The parameter is non-null, so Kotlin callers cannot pass a null
        // reference.
        this.aircraftGo = aircraftGo.replace("null", "机型")
    }

    fun getArrivalTerminal(): String {
        // The stored value stays raw, and only this getter changes it. Null reads as "" and every
        // hyphen is removed, so "T-1" reads as "T1". getDepartureTerminal works the same way.
        return if (arrivalTerminal == null) "" else arrivalTerminal!!.replace("-".toRegex(), "")
    }

    fun setArrivalTerminal(arrivalTerminal: String?) {
        this.arrivalTerminal = arrivalTerminal
    }

    fun getDepartureTerminal(): String {
        return if (departureTerminal == null) "" else departureTerminal!!.replace("-".toRegex(), "")
    }

    fun setDepartureTerminal(departureTerminal: String?) {
        this.departureTerminal = departureTerminal
    }

    fun getBeginCityName(): String? {
        if (TextUtils.isEmpty(detailBeginCity)) return ""
        // Trailing empty pieces are dropped after the split, so "HKG_香港" gives ["HKG", "香港"] and
        // this returns "HKG". ValueUtils.isEmptyValue guards the array before index 0 is read.
        val elementTemp = detailBeginCity.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (!ValueUtils.isEmptyValue(elementTemp)) elementTemp[0] else ""
    }

    fun getBeginCityAirPortName(): String? {
        if (TextUtils.isEmpty(detailBeginCity)) return ""
        val elementTemp = detailBeginCity.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // The second piece is returned only when the split yields at least two pieces, so "HKG"
        // alone returns "".
        return if (!ValueUtils.isEmptyValue(elementTemp) && elementTemp.size >= 2) elementTemp[1] else ""
    }

    fun getEndCityName(): String? {
        if (TextUtils.isEmpty(detailEndCity)) return ""
        // Same split as getBeginCityName, applied to detailEndCity.
        val elementTemp = detailEndCity.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (!ValueUtils.isEmptyValue(elementTemp)) elementTemp[0] else ""
    }

    fun getEndCityAirPortName(): String? {
        if (TextUtils.isEmpty(detailEndCity)) return ""
        // Same two-piece rule as getBeginCityAirPortName, applied to detailEndCity.
        val elementTemp = detailEndCity.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (!ValueUtils.isEmptyValue(elementTemp) && elementTemp.size >= 2) elementTemp[1] else ""
    }

    // 退票数量为空或为"1"时不显示退票进度
    fun isValidRefundProgress(isBack: Boolean): Boolean {
        // isBack picks the return-trip count field, and false picks the outbound one.
        if (isBack) {
            // This is an exact string comparison, so "2" and "01" both pass and return true, while
            // null, "" or "1" return false.
            if (TextUtils.isEmpty(refundTicketBackNum)) return false else if ("1" == refundTicketBackNum) return false
        } else {
            if (TextUtils.isEmpty(refundTicketGoNum)) return false else if ("1" == refundTicketGoNum) return false
        }
        return true
    }
}
