/*
 * Describes one pocket flight with route codes, date, price, purchase flag and user grouping
 * fields; every value except isHome is a string.
 */
package com.belletra.ticket.model.response.pocket

import java.io.Serializable

class PocketLineFlightsBean : Serializable {

    /**
     * 口袋航班值
     */
    var title: String? = null

    /**
     * 口袋航班日期
     */
    var date: String? = null

    /**
     * 口袋航班起飞码
     */
    @JvmField
    var beginCode: String? = null

    /**
     * 口袋航班降落码
     */
    @JvmField
    var endCode: String? = null

    @JvmField
    var canBuy: String? = null

    /**
     * 口袋航班价格
     */
    var price: String? = null

    /**
     * 是否是首页数据
     */
    var isHome = false

    /**
     * isVipData stays null until set, while userTag and userGroup start empty and are non-null.
     */
    var isVipData: String? = null
    var userTag = ""
    var userGroup = ""
}
