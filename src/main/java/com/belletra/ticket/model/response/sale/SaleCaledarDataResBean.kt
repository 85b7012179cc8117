/*
 * Holds one calendar entry for a route product: price, departure date, product id and orderable
 * flag, each a nullable string defaulting to empty.
 */
package com.belletra.ticket.model.response.sale

import java.io.Serializable

class SaleCaledarDataResBean : Serializable {


    /**
     * 价格
     */
    @JvmField
    var price: String? = ""

    /**
     * 起飞时间
     */
    @JvmField
    var beginDate: String? = ""

    /**
     * 航线产品id
     */
    @JvmField
    var id: String? = ""

    /**
     * 是否可下单标识
     */
    @JvmField
    var restStatus: String? = ""


}
