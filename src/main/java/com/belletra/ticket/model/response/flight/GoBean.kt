/*
 * Carries the display data for one flight leg as plain mutable properties: departure and arrival
 * dates, times and cities, duration, fare name, cabin, baggage, remarks and identifiers. It
 * implements Serializable and holds only strings and string lists, so a whole instance can be
 * serialized.
 */
package com.belletra.ticket.model.response.flight

import java.io.Serializable

class GoBean : Serializable {
    /**
     * 起飞城市日期
     */
    var beginDate: String = ""
    /**
     * Nullable, unlike most fields here, which default to an empty string, so readers must handle
     * its absence.
     */
    var ruleIds: String? = null
    /**
     * 起飞城市日期中文星期
     */
    var beginDateWeek: String = ""
    /**
     * 起飞城市编码
     */
    var beginCity: String = ""
    /**
     * 到达城市日期
     */
    var endDate: String = ""
    /**
     * 飞行时长
     */
    var durationTime: String = ""
    /**
     * 起飞城市时间
     */
    var beginDateTime: String = ""
    /**
     * 到达城市编码
     */
    var endCity: String = ""
    /**
     * 跨天标记
     */
    var accrossDayFlag: String = ""
    /**
     * 到达城市名称
     */
    var endCityName: List<String>? = null
    /**
     * 用户兴趣
     */
    var interestTitle: String? = null
    /**
     * 起飞城市名称
     */
    var beginCityName: List<String>? = null
    /**
     * 客票类型
     */
    var priceName: String = ""
    /**
     * 到达城市时间
     */
    var endDateTime: String = ""
    /**
     * 经停
     */
    var stopOverFlag: String = ""
    /**
     * 舱位
     */
    var bookingClass: String = ""
    /**
     * 退改签
     */
    var tuiGaiFei: String = ""
    var fareFamilyId: String = ""
    /**
     * 免费托运行李
     */
    var freeBaggage: String = ""
    /**
     * 航线
     */
    var flightAirLine: String = ""
    /**
     * 航班备注
     */
    var rule: String = ""
    /**
     * These identifiers default to an empty string, so an unset value reads as empty rather than
     * null.
     */
    var flightId: String = ""
    var uri: String = ""
    var flightNum: String = ""
    var freeFood: String = ""
}
