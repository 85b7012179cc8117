/*
 * Records how many times, and when last, the update reminder for one version was shown.
 */
package com.belletra.ticket.model.response.version

/**
 * 版本提醒缓存数据实体
 */
class VersionCache {

    @JvmField
    var versionName = ""    //版本号
    @JvmField
    var showTimes = 0       //已展示次数
    @JvmField
    var lastShowTime: Long = 0        //最后展示时间
}
