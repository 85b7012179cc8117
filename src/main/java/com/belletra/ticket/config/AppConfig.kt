/*
 * App-wide constants: ids and keys come from native app_lib, file paths are built once from the
 * app's files directory, and two factories return fixed default departure and arrival cities.
 */
package com.belletra.ticket.config

import com.belletra.ticket.model.CityItemBean
import com.belletra.ticket.model.response.news.RefundReason
import com.belletra.ticket.util.AppResources

object AppConfig {

    init {
        System.loadLibrary("app_lib")
    }

    @JvmStatic
    external fun wechatAppId(): String

    /**
     * 友盟统计信息
     */
    @JvmStatic
    external fun umengTestAppKey(): String

    @JvmStatic
    external fun umengProductionAppKey(): String

    /**
     * 获取APP来源
     */
    @JvmStatic
    external fun appFrom(): String

    object ImageCacheDirectory {

        @JvmField
        val imageCachePath = "${DatabaseDirectory.filesPath}/image_cache"

    }

    object DatabaseDirectory {

        /**
         * Computed on first access to DatabaseDirectory, which also happens through
         * ImageCacheDirectory; if AppResources has no context yet, !! throws and the object fails
         * to initialize.
         */
        @JvmField
        val filesPath = AppResources.getAppContext()!!.filesDir.path
        @JvmField
        val databasePath = "${this.filesPath}/database/"
    }


    /**
     * Shared mutable slot that stays null until some caller assigns it.
     */
    @JvmField
    var refundWillingBean: RefundReason.WILLINGBean? = null

    @JvmStatic
    fun getDefaultStartCity(): CityItemBean {
        // Builds a new bean on each call, so callers can change it without affecting later
        // defaults.
        val city = CityItemBean()
        city.city = "重庆"
        city.code3 = "CKG"
        city.isHome = true
        city.isHot = true
        city.image = "http://cdn.example/content_managePATH1537945898029FE832E4038D94F318A1176730229A40F"
        city.spell = "CQ"
        city.name = "重庆江北国际机场"
        city.title = "网红城市打卡"
        return city
    }

    @JvmStatic
    fun getDefaultEndCity(): CityItemBean {
        val city = CityItemBean()
        city.city = "三亚"
        city.code3 = "SYX"
        city.isHome = true
        city.isHot = true
        city.image = "http://cdn.example/content_managePATH153785440448460DD323DAAA94EB2AF93A128B09E38BC"
        city.spell = "SY"
        city.name = "三亚凤凰机场"
        city.title = "椰林海风"
        return city
    }
}
