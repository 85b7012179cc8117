/*
 * Launch screen that, 1.2 s after creation, starts a batch of content and switch requests. About 3
 * s after that it moves on to the ad screen when an ad is cached, or to MainActivity otherwise.
 * One Handler drives both steps through two message codes: onCreate posts the load message,
 * loadData posts the navigate message, and onDestroy removes both so neither runs on a finished
 * activity. Before any of this, onCreate clears all caches once per app version. onNewIntent swaps
 * in the newest intent, so its extras and data are what get forwarded.
 */
package com.belletra.ticket.module.launcher

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.fragment.app.FragmentActivity
import com.belletra.ticket.model.service.InternationalCodeService
import com.belletra.ticket.module.common.presenter.CityListPresenter
import com.belletra.ticket.module.common.presenter.CountryListPresenter
import com.belletra.ticket.module.common.presenter.NewsInfoPresenter
import com.belletra.ticket.module.common.presenter.NewsPresenter
import com.belletra.ticket.module.index.MainActivity
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.CacheCleaner
import com.belletra.ticket.util.DeviceUtil
import com.belletra.ticket.util.SpHelper
import cache.AdCacheManager
import config.AppLogger

class LauncherActivity : FragmentActivity() {
    /**
     * Both presenters are created in onCreate before the delayed load message is posted, so they
     * are set by the time loadData uses them.
     */
    private lateinit var mColumnInfoSinglePresenter: NewsPresenter
    private lateinit var mNewsInfoPresenter: NewsInfoPresenter
    private lateinit var internationalCodeService: InternationalCodeService
    /**
     * Message codes for the two timed steps; loadData runs first, and navigation only after
     * loadData has posted it.
     */
    private val navigateMessage = 1001
    private val initDataMessage = 1002

    @SuppressLint("HandlerLeak")
    var mHandler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                navigateMessage -> {
                    // The ad cache is read when this message fires, not at startup.
                    val adInfo = AdCacheManager.getInstance().getCachedAd()
                    if (adInfo == null) {
                        val intent = Intent(this@LauncherActivity, MainActivity::class.java)
                        // Extras and data of the launching intent are copied onto the MainActivity
                        // intent so they reach it.
                        val bundle = this@LauncherActivity.intent.extras
                        if (bundle != null) {
                            intent.putExtras(bundle)
                        }
                        intent.data = this@LauncherActivity.intent.data
                        startActivity(intent)
                    } else {
                        ADActivity.start(this@LauncherActivity, adInfo)
                    }
                    // Both branches finish the launcher, so Back does not return to it.
                    finish()
                }
                initDataMessage -> loadData()
            }
        }
    }
    //加载网络数据

    private fun loadData() {
        internationalCodeService = InternationalCodeService()
        internationalCodeService.cacheInternationalCodeToDatabase()
        CityListPresenter(null, null, null).loadCityList(null, null, null, null, false)
        CountryListPresenter(null, null, null).requestCountryList()
        mColumnInfoSinglePresenter.loadColumnInfo(null, "COLUMN_CONSTANT_NORMAL_TIP")
        //写死的获取机上弹窗
        mColumnInfoSinglePresenter.loadColumnInfo(null, "COLUMN_CONSTANT_FLIGHT_TIP_INFLIGHT")
        mColumnInfoSinglePresenter.loadColumnInfo(null, "COLUMN_LAUNCHER_AD")
        mColumnInfoSinglePresenter.loadColumnInfo(null, "COLUMN_USERCENTER_PHONE_NEW")
        mColumnInfoSinglePresenter.loadColumnInfo(null, "COLUMN_FLIGHT_ADDSERVICE")
        mColumnInfoSinglePresenter.loadColumnInfo(null, "COLUMN_LOUNGE_TIP")
        mColumnInfoSinglePresenter.loadColumnInfo(null, "COLUMN_MAINPAGE_TAB")

        mNewsInfoPresenter.fetchNewsInfo(
            "PN", "NO_JP_GUIDE_TIP_SWITCH"
        )
        mNewsInfoPresenter.fetchNewsInfo(
            "PN", "NO_JP_GUIDE_TIP"
        )
        mNewsInfoPresenter.fetchNewsInfo("PN", "OTHER_CHANNEL_ORDER")
        mNewsInfoPresenter.fetchNewsInfo("PN", "APP_REGISTER_SWITCH")
        mNewsInfoPresenter.fetchNewsInfo("PN", "JP_BIND_ACCOUNT_SWITCH")
        mNewsInfoPresenter.fetchNewsInfo("PN", "DIGITALCOLLECTION_SWITCH")
        mNewsInfoPresenter.fetchNewsInfo("PN", "HELLOBIKE_SWITCH")
        // Navigation is timed, not tied to these calls: it fires 3000 ms after loadData, about
        // 4200 ms after onCreate.
        mHandler.sendEmptyMessageDelayed(navigateMessage, 3000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mColumnInfoSinglePresenter = NewsPresenter(null, null, null)
        mNewsInfoPresenter = NewsInfoPresenter(null, null, null)
        try {
            // A key such as package_57 (package name, underscore, version code) is absent for a
            // new version, so the default true clears caches once and then stores false. A later
            // version gives a new key and clears again. Any exception here is swallowed, printed
            // only in debug builds, and launch goes on.
            val key = AppResources.getPackageName2() + "_" + DeviceUtil.getVersionCode()
            if (SpHelper.getBoolean(true, key, true)) {
                CacheCleaner.clearAllCaches()
                SpHelper.putValue(true, key, false)
            }
        } catch (e: Exception) {
            if (AppLogger.isDebug()) {
                e.printStackTrace()
            }
        }
        mHandler.sendEmptyMessageDelayed(initDataMessage, 1200)
    }

    override fun onDestroy() {
        // Dropping both pending messages stops loadData or navigation from running after the user
        // leaves during the splash.
        mHandler.removeMessages(initDataMessage)
        mHandler.removeMessages(navigateMessage)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }
}
