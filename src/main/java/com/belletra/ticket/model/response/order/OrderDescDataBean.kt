/*
 * Serializable details of one order, combining airline, hotel, meal set and goods data. list2
 * holds segment entries. getOrderDescList2 filters them by segIndex, and isGoBackOrder caches
 * whether any entry has segIndex 2.
 */
package com.belletra.ticket.model.response.order

import com.belletra.ticket.model.PreferentialInfoModel
import com.belletra.ticket.model.response.hotel.HotelReserveInfo
import com.belletra.ticket.model.response.submitorder.response.OrderBean
import com.belletra.ticket.util.ValueUtils

import java.io.Serializable

class OrderDescDataBean : Serializable {
    var airCompany: AirCompany? = null
    var hotel: HotelReserveInfo? = null
    var isCanPrintInvoice = false
    /**
     * list and list2 start as empty mutable lists, so iterating them is never a null case unless a
     * caller assigns otherwise.
     */
    var list: MutableList<OrderDescListBean> = java.util.ArrayList()
    var list2: MutableList<OrderDescList2Bean> = java.util.ArrayList()
    var mealSetDesc: MealSetDesc? = null
    var mealSetGood: OrderDescGoodsInfo? = null
    var mealSetHotelImage: String? = null
    var orders: OrderBean? = null
    var payEndTime: Long = 0
    var systemTime: Long = 0
    /**
     * Null means not computed yet; isGoBackOrder fills it on its first call.
     */
    private var isGoBackOrder: Boolean? = null
    var preferentialInfos: List<PreferentialInfoModel>? = null
        get() = if (field == null) ArrayList() else field
    var isHasRefundRights = false

    //去程 -> segIndex = 1
    //返程 ->segIndex = 2
    fun getOrderDescList2(goFlight: Boolean): List<OrderDescList2Bean> {
        // A new list is built on every call, so callers may change it without affecting list2.
        val list = ArrayList<OrderDescList2Bean>()
        if (ValueUtils.isEmptyCollection(list2)) return list
        for (o in list2) {
            // true keeps entries with segIndex 2 and false keeps those with 1; entries with any
            // other segIndex are returned by neither call.
            if ((goFlight && o.segIndex == 2) || (!goFlight && o.segIndex == 1)) {
                list.add(o)
            }
        }
        return list
    }

    fun isGoBackOrder(): Boolean? {
        if (isGoBackOrder == null) {
            // Computed once; entries added to list2 later do not change the cached answer.
            isGoBackOrder = ValueUtils.isNotEmptyCollection(getOrderDescList2(true))
        }
        return isGoBackOrder
    }
}
