/*
 * Carries pocket-route content: a background image, two lists of PocketLineFlightsBean, tips and
 * activity time strings, serializable as a whole.
 */
package com.belletra.ticket.model.response.pocket

import java.io.Serializable
import java.util.ArrayList

class PocketLineContentBean : Serializable {

    /**
     * 背景图
     */
    @JvmField
    var bgUrl: String? = null

    @JvmField
    var flights: ArrayList<PocketLineFlightsBean>? = null

    /**
     * The getter turns a null tips into an empty string, so callers never read null.
     */
    var tips: String? = null
        get() = field ?: ""

    var mutlFlight: ArrayList<PocketLineFlightsBean>? = null

    /**
     * 口袋活动结束时间
     */
    @JvmField
    var activityEndTime: String? = ""

    /**
     * 口袋活动开始时间
     */
    @JvmField
    var activityBegainTime: String? = ""

    /**
     * 系统时间
     */
    @JvmField
    var systemTime: String? = ""

}
