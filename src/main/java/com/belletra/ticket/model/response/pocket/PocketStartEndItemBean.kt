/*
 * Describes one route entry of a pocket activity list; unlike the pocket content beans it does not
 * implement Serializable.
 */
package com.belletra.ticket.model.response.pocket

class PocketStartEndItemBean {

    /**
     * 起飞城市
     */
    @JvmField
    var beginCode: String? = ""

    /**
     * 起飞城市名称
     */
    var beginCodeName: String = ""

    /**
     * 日期
     */
    @JvmField
    var date: String? = ""

    /**
     * 是否可购买
     */
    @JvmField
    var canBuy: String? = ""
    /**
     * 着地城市
     */
    @JvmField
    var endCode: String? = ""

    /**
     * 着地城市名称
     */
    var endCodeName: String = ""

    /**
     * 是否首页数据
     */
    var home: String = ""

    /**
     * 价格
     */
    @JvmField
    var price: String? = ""

    /**
     * redirectUrl and tips start as null, whereas the code and city name strings default to empty.
     */
    var redirectUrl: String? = null

    var tips: String? = null

    var userTag: String = ""

    @JvmField
    var buyActivityId: String? = null

    var userGroup: String = ""
}
