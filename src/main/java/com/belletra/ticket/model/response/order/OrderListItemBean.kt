/*
 * Serializable summary of one order for list display, covering totals, status, outbound and return
 * flights, city details, auxiliary items, tickets, airline and hotel reservation. Several getters
 * derive or default values so callers get non-null results. beginCity and endCity fall back to the
 * text before "_" in the matching city-details field. ticketList yields an empty list when unset,
 * and orderTypeCode turns null into an empty string.
 */
package com.belletra.ticket.model.response.order

import android.text.TextUtils

import com.belletra.ticket.model.response.hotel.HotelReserveInfo

import java.io.Serializable
import java.util.ArrayList

class OrderListItemBean : Serializable {
    var orderCreateTime: Long = 0
    var orderTotalSum: String? = null
    var serviceVersion: String? = null
    var orderStatus: String? = null
    var orderId: String? = null
    var orderGoBeginTime: String? = null
    // Falls back to the part of orderBeginCityDetails before "_"
    var beginCity: String? = null
        get() {
            if (!TextUtils.isEmpty(field)) {
                return field
            } else if (TextUtils.isEmpty(orderBeginCityDetails)) {
                return ""
            }
            // For "Shanghai_SHA" this returns "Shanghai". Details with no "_" give "" rather than
            // the whole text, and a leading "_" also gives "".
            val index = orderBeginCityDetails!!.indexOf("_")
            return if (index >= 0) {
                orderBeginCityDetails!!.substring(0, index)
            } else {
                ""
            }
        }
        /**
         * The setter is private, so outside code cannot assign beginCity and only reads the stored
         * or derived value.
         */
        private set
    var airCompanyId: String? = null
    var orderSet: String? = null
    var orderGoBeginDate: String? = null
    var orderGoFlightNum: String? = null
    var mealSetName: String? = null
    var useInterest: String? = null
    var bakInt4: String? = null
    var orderBeginCityDetails //====出发城市
            : String? = null
    var auxiliaryList: OrderListAuxiBean? = null
    // Falls back to the part of orderEndCityDetails before "_"
    var endCity: String? = null
        get() {
            if (!TextUtils.isEmpty(field)) {
                return field
            } else if (TextUtils.isEmpty(orderEndCityDetails)) {
                return ""
            }
            val index = orderEndCityDetails!!.indexOf("_")
            return if (index >= 0) {
                orderEndCityDetails!!.substring(0, index)
            } else {
                ""
            }
        }
        private set
    var orderEndCityDetails //====到达城市
            : String? = null
    var mealSetTypeName: String? = null
    var productName //订单名称
            : String? = null
    var orderBackDate //====返程日期
            : String? = null
    var orderBackFlightNum //====返程航班号
            : String? = null
    var orderNo //====订单号
            : String? = null
    var orderIsFly: String? = null
    var piType: String? = null
    var orderBackFlightAirLine //====返程航班代码
            : String? = null
    var orderGoFlightAirLine //====去程航班代码
            : String? = null
    var isCanPrintInvoice = false
    var orderBackBeginTime: String? = null

    var ticketProductType: String? = null

    var ticketList: ArrayList<OrderTicketListBean>? = null
        get() = field ?: ArrayList()

    var isMergeBooking //是否合并
            : String? = null
    var airCompany: AirCompany? = null
    var orderType: String? = null
    var orderTypeCode: String? = null
        get() = if (TextUtils.isEmpty(field)) "" else field
    var orderPayHandle: String? = null
    var hotel: HotelReserveInfo? = null

    /**
     * True only when useInterest is a non-empty string; null or "" gives false.
     */
    fun isActivityProduct(): Boolean {
        if (useInterest == null || useInterest!!.isEmpty()) return false
        return true
    }
}
