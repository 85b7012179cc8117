/*
 * Holds a pocket activity's time window, its named route groups, background image, system time,
 * error message and upgrade link, serializable as a whole.
 */
package com.belletra.ticket.model.response.pocket

import java.io.Serializable
import java.util.ArrayList

class PocketStartEndContentBean : Serializable {
    /**
     * 口袋活动开始时间
     */
    @JvmField
    var activityBegainTime: String? = ""

    /**
     * 口袋活动结束时间
     */
    @JvmField
    var activityEndTime: String? = ""

    /**
     * 数据列表
     */
    @JvmField
    var activityList: ArrayList<PocketStartEndListBean>? = null

    /**
     * 背景图
     */
    @JvmField
    var bgUrl: String? = null

    /**
     * 系统时间
     */
    @JvmField
    var systemTime: String? = ""

    @JvmField
    var errorMsg: String? = null

    /**
     * A null tips is read as an empty string through this getter.
     */
    var tips: String? = null
        get() = field ?: ""

    @JvmField
    var upGradeUrl: String? = null
}
