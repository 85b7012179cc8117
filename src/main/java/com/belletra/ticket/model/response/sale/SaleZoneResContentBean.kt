/*
 * Holds the package types, the matching package offers and a total line count, with both lists
 * null until assigned.
 */
package com.belletra.ticket.model.response.sale

import java.io.Serializable
import java.util.ArrayList

class SaleZoneResContentBean : Serializable {

    /**
     * 套餐类型
     */
    var types: ArrayList<SaleResTypesBean>? = null

    /**
     * 符合条件的套餐
     */
    var setMeals: ArrayList<SaleMealsResBean>? = null

    /**
     * 总线路个数
     */
    var total = 0

}
