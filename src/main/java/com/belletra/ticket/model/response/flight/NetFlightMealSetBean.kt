/*
 * Holds one meal-set option from a flight response as a Serializable bean, so it can be written
 * with Java serialization. Fields marked @JvmField show to Java as public fields, with no getters
 * or setters, while the rest keep Kotlin accessors.
 */
package com.belletra.ticket.model.response.flight

import java.io.Serializable

class NetFlightMealSetBean : Serializable {
    /**
     * 餐食详情
     */
    @JvmField
    var meal: NetFlightMealBean? = null

    /**
     * 套餐信息
     */
    @JvmField
    var mealSetUserule: String? = ""

    /**
     * 退改签
     */
    @JvmField
    var mealSetRetreatrule: String? = ""

    /**
     * 附加费
     */
    var mealSetAuxiliaryPrice: String = ""

    /**
     * 套餐名称
     */
    var mealSetName: String = ""

    /**
     * 套餐简介
     */
    @JvmField
    var mealSetDescirption: String? = ""

    /**
     * 套餐类别
     */
    @JvmField
    var mealSetType: String? = ""

    /**
     * 套餐总金额
     */
    var mealSetTotalPrice: String = ""

    /**
     * 套餐ID
     */
    var mealSetSellId: String = ""

    /**
     * 套餐票价
     */
    var mealSetTicketPrice: String = ""

    /**
     * 附加费ID
     */
    var mealSetAuxiliaryId: String = ""

    /**
     * 套餐构成
     */
    var mealSetDetailStr: String = ""

    /**
     * 套餐酒店图片
     */
    var mealSetHotelImage: String = ""
}
