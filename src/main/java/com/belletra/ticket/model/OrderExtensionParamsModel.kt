/*
 * Holds serializable extra data for a ticket order and derives the start and end city names from
 * the order's city detail strings. Both city getters take the text before the first underscore.
 * They fall back to an empty string at each gap: no orders, a null or empty detail string, or no
 * underscore. The nested ExtraOrderInfo carries the raw order fields, many typed Any? so that
 * values of any type can be held.
 */
package com.belletra.ticket.model

import android.text.TextUtils
import java.io.Serializable

/**
 * 功能：订单扩展参数
 */
class OrderExtensionParamsModel : Serializable {


    var auxZhStatus: String? = null
    //订单信息
    var orders: ExtraOrderInfo? = null
    //是否可打印发票
    var isCanPrintInvoice = false
    /**
     * Reads orders.orderBeginCityDetails and cuts it at the first underscore, so "Foo_BAR" gives
     * "Foo". A leading underscore, as in "_X", gives "" because the index is 0.
     */
    fun getBeginCityName(): String {
        if (orders != null) {
            val orderBeginCityDetails = orders!!.orderBeginCityDetails
            // The null test lets the compiler treat the value as non-null below, and
            // TextUtils.isEmpty also rejects "".
            if (orderBeginCityDetails == null || TextUtils.isEmpty(orderBeginCityDetails))
                return ""

            // Only the first underscore counts, so "A_B_C" yields "A".
            val index = orderBeginCityDetails.indexOf("_")
            if (index < 0)
                return ""

            return orderBeginCityDetails.substring(0, index)
        } else
            return ""
    }

    /**
     * Follows the same steps as getBeginCityName but reads orderEndCityDetails, with the same
     * empty-string fallbacks.
     */
    fun getEndCityName(): String {
        if (orders != null) {
            val orderEndCityDetails = orders!!.orderEndCityDetails
            if (orderEndCityDetails == null || TextUtils.isEmpty(orderEndCityDetails))
                return ""

            val index = orderEndCityDetails.indexOf("_")
            if (index < 0)
                return ""

            return orderEndCityDetails.substring(0, index)
        } else
            return ""
    }

    /**
     * Must be Serializable, since the outer model holds it in a field and Java serialization needs
     * every referenced object to be serializable.
     */
    class ExtraOrderInfo : Serializable {
        var auxiliaryList: AuxiliaryListBean? = null
        var orderBackBeginTime: Any? = null
        var bakInt4: Any? = null
        var bakDate3: Any? = null
        var bakInt2: Any? = null
        var orderBackDate: Any? = null
        var bakInt3: Any? = null
        var orderBackEndDate: Any? = null
        var bakVarchar4: Any? = null
        var bakInt1: Any? = null
        var bakDate2: Any? = null
        var bakVarchar3: String? = null
        var userLinkPhone: String? = null
        var orderBeginCity: String? = null
        var bakDate1: Any? = null
        var orderEndCity: String? = null
        var userLinkMan: String? = null
        var ticketList: List<*>? = null
        var orderGoFlightNum: String? = null
        var detailIsRead: Int = 0
        var isMergeBooking: Int? = null
        var orderIsFly: Any? = null
        var ctime: Long = 0
        var orderPnr: String? = null
        var orderGoEndDate: String? = null
        var orderType: String? = null
        var userLinkEmail: String? = null
        var refundOrderState: Int = 0
        var orderAlipaySeq: String? = null
        var orderGoBeginDate: String? = null
        var orderPaySource: Int = 0
        var orderGoEndTime: String? = null
        var orderId: String? = null
        var orderPayType: String? = null
        var piNumber: String? = null
        var orderCreateTime: Long = 0
        var userId: Int = 0
        var orderTypeCode: Any? = null
        var ticketNumber: String? = null
        var mtime: Long = 0
        var piName: String? = null
        var isTicket: Int = 0
        var orderTotalSum: String? = null
        var isMailTrip: Int = 0
        var bakVarchar1: Any? = null
        var orderBackFlightNum: Any? = null
        var orderSource: Int = 0
        var orderPayHandle: Int = 0
        var orderGoFlightAirLine: String? = null
        var ordersPaymentSeq: String? = null
        var bakDate4: Any? = null
        var orderBeginCityDetails: String? = null
        var orderEndCityDetails: String? = null
        var tripAddressId: Any? = null
        var bakVarchar2: Any? = null
        var orderPaySum: String? = null
        var ticketNumberNew: String? = null
        var piType: String? = null
        var orderBackFlightAirLine: Any? = null
        var orderCouponSum: Int = 0
        var piNumberNew: String? = null
        var piNameNew: String? = null
        var orderStatus: String? = null
        var orderNo: String? = null
        /**
         * 支付时间
         */
        var orderPayTime: Long = 0
        var relationOrderId: String? = null
        var orderBackEndTime: Any? = null
        var orderGoBeginTime: String? = null

        /**
         * Sits beside the property's own generated setter, so the value can also be set under this
         * name, but only with a non-null Int.
         */
        fun setIsMergeBooking(isMergeBooking: Int) {
            this.isMergeBooking = isMergeBooking
        }

        /**
         * Has no members; it is Serializable so that auxiliaryList can be serialized along with
         * the order.
         */
        class AuxiliaryListBean : Serializable
    }

}
