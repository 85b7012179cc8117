/*
 * Carries the app version-check response as nullable string fields for update flags, version
 * numbers, download links and reminder settings; nothing here parses or compares them.
 */
package com.belletra.ticket.model.response.version

/**
 * 新版本版本信息数据实体
 */
class NewVersionDataBean {

    var sendVerifyFirstType: String? = null // 1发送手机 2发送邮箱

    var appConstraintUpdate: String? = null // 是否强制升级:0否,1是
    var noticeUpdateVersion: String? = null //监测是否有新版本并更新提醒
    var forceUpdateVersion: String? = null //最低支持版本
    var androidUpdateURL: String? = null //安卓更新地址
    var iosUpdateURL: String? = null //IOS更新地址
    var appVersion: String? = null //应用版本号
    var androidNewUpdateURL: String? = null //安卓新版本下载地址
    var iosNewestVersion: String? = null //IOS新版本号
    var androidNewestVersion: String? = null //安卓新版本号
    var appAndroidUrl: String? = null //强制升级新下载地址
    var updateContent: String? = null //升级内容
    var updateNoticeContent: String? = null //升级提醒内容
    var isAppVersionNeedShow: String? = null
    /**
     * Read-only alias that returns isAppVersionNeedShow unchanged, null included.
     */
    val appVersionNeedShow: String?
        get() = isAppVersionNeedShow

    var structureVersionNumber: String? = null //版本校验码
    var systemTime: String? = null //系统时间
    /**
     * Stored as text like the other settings, so a numeric comparison needs conversion first.
     */
    var updateNoticeTimes: String? = null //升级提醒展示次数
    var updateNoticeFrequency: String? = null //升级提醒展示频率（天/次）
    var appCheckVersion: String? = null
    var appUpdateCotent: String? = null
}
