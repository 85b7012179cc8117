/*
 * Describes one package offer on a route, with city names and ids, departure date, description,
 * icon, price, product id, type code and names.
 */
package com.belletra.ticket.model.response.sale

import java.io.Serializable

class SaleMealsResBean : Serializable {

    /**
     * 起飞城市名称
     */
    @JvmField
    var beginCityName: String? = ""

    /**
     * 降落城市名称
     */
    @JvmField
    var endCityName: String? = ""

    /**
     * 起飞城市id
     */
    var beginCity: String = ""

    /**
     * 航班起飞时间
     */
    var beginDate: String = ""

    /**
     * 套餐描述
     */
    @JvmField
    var description: String? = ""

    /**
     * 降落城市id
     */
    var endCity: String = ""

    /**
     * 套餐图标路径
     */
    @JvmField
    var icon: String? = ""

    /**
     * 套餐价格
     */
    @JvmField
    var price: String? = ""

    /**
     * 航线产品id
     */
    var productID: String = ""

    /**
     * 套餐code值
     */
    var typeCode: String = ""

    /**
     * 套餐code名称
     */
    @JvmField
    var typeName: String? = ""
    @JvmField
    var restStatus: String? = ""
    /**
     * 套餐中文名称
     */
    @JvmField
    var zhFullName: String? = ""

    /**
     * zhSimpleName is non-null like beginCity, beginDate, endCity, productID and typeCode, and
     * without JvmField Java reaches it through a getter and setter.
     */
    var zhSimpleName: String = ""

}
