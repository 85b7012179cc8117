/*
 * Builds the user settings screen, which shows the app version, a new-version dot, the combined
 * size of the database and image cache folders, a logout button, a customer-service switch, a
 * user-privacy switch, an environment picker inside a section shown only in dev mode, and a list
 * of share items. bindViewModel assigns every lateinit view, so it must run before the other
 * callbacks read them. Taps route through onClick. The share list arrives asynchronously:
 * requestShareColumn asks NewsPresenter for it, and resultColumnInfoSingle stores the reply in
 * SqlDao and binds it to the list.
 */
package com.belletra.ticket.module.user.setting

import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.material.switchmaterial.SwitchMaterial
import com.belletra.ticket.adapter.NewsShareAdapter
import com.belletra.ticket.application.App
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.config.API
import com.belletra.ticket.config.AppConfig
import com.belletra.ticket.model.EventBean
import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.model.database.SqlDao
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.module.common.presenter.NewsPresenter
import com.belletra.ticket.popup.ChangeEnvironmentPopup
import com.belletra.ticket.util.ClickDebouncer
import com.belletra.ticket.util.DeviceUtil
import com.belletra.ticket.util.FileUtils
import com.belletra.ticket.util.SpHelper
import com.belletra.ticket.util.ValueUtils
import com.belletra.ticket.widget.FullListView
import com.belletra.ticket.widget.PromptDialog

import cn.belletra.belletraStore.R

import org.greenrobot.eventbus.EventBus
import app.common.JsonUtils
import news.NewsView
import viewmodel.EnvironmentViewModel
import cache.AdCacheManager
import config.AppLogger

import java.io.File

class SystemSettingActivity : BaseActivity(), View.OnClickListener, NewsView {
    /**
     * Assigned when the activity object is constructed, before any lifecycle callback runs.
     * initListener observes its environment data to keep the environment label current.
     */
    val settingViewModel: EnvironmentViewModel =
        App.getInstance().getViewModel(EnvironmentViewModel::class.java)

    override fun initView() {
        setContentView(R.layout.activity_setting)
    }

    override fun initListener() {
        navigationBar.setTitle(getString(R.string.setting))
        navigationBar.setTitleTextViewShow(true)
        // Must be created before requestShareColumn below, which reads this lateinit field and
        // would otherwise throw.
        columnInfoPresenter = NewsPresenter(this, uiView, this)
        versionNumText.text = String.format("V%s", DeviceUtil.getVersionName())
        exitLoginBv.visibility = if (super.isLogin(false)) View.VISIBLE else View.GONE
        requestShareColumn()
        refreshCacheSize()
        versionDot.visibility = if(!AdCacheManager.getInstance().hasNewVersion()) View.INVISIBLE else View.VISIBLE
        // Sets the label at once from AppLogger, and the observer below overwrites it on each
        // emission.
        switchEnvironmentText.text = AppLogger.getCurrentEnvironment().title
        settingViewModel.getEnvironmentData().observe(this) {
            switchEnvironmentText.text = it.title
        }
        // Setting isChecked only notifies the checked listener from loadData when the state
        // actually changes, so writing the LiveData back from that listener does not loop.
        mCommonViewModel.userPrivacyLiveData.observe(this) {
            userPrivacySwitch.isChecked = it
        }
    }

    override fun onInitialized() {
        // Both flags default to true when nothing is stored. If the assignments below change a
        // switch's state, they trigger the checked listeners registered in loadData.
        val isShowCustomerService = SpHelper.getBoolean(true, "isShowCustomerService", true)
        val isShowUserPrivacy = SpHelper.getBoolean(true, "isShowUserPrivacy", true)
        switch_page.isChecked = isShowCustomerService
        userPrivacySwitch.isChecked = isShowUserPrivacy
        if (AppLogger.isDevMode()) {
            llt_dev_setting.visibility = View.VISIBLE
        } else {
            llt_dev_setting.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        // Blocks the view from repeated taps before any branch runs.
        ClickDebouncer.disableClickTemporarily(v)
        when (v.id) {
            R.id.bv_exit_login -> {
                // The button is hidden before logging out. EventBus subscribers then receive an
                // EventBean flagged "LOGIN_EXIT".
                exitLoginBv.visibility = View.GONE
                App.getInstance().exitLogin(context)
                val eventBean = EventBean()
                eventBean.flag = "LOGIN_EXIT"
                EventBus.getDefault().post(eventBean)
                return
            }

            // Only the image cache directory is cleared, so after confirming the label still shows
            // the database folder's size.
            R.id.llt_clear_gc -> PromptDialog.Builder(context)
                .setTitle(R.string.setting_clear_gc)
                .setMessage(R.string.sure_clear_gc)
                .setLeftButton(R.string.choose_cancle, null)
                .setRightButton(R.string.str_sure) { _, _ ->
                    FileUtils.getInstance().clearDirectory(AppConfig.ImageCacheDirectory.imageCachePath)
                    // Measures again, because the database folder is still counted.
                    refreshCacheSize()
                }
                .create()
                .show()

            // Flips the switch from the stored preference rather than from its current state. The
            // checked listener then calls switchCsState.
            R.id.llt_switch_cs -> toggleCustomerService()
            R.id.llt_version -> update(true)
            R.id.tv_switch_environment -> ChangeEnvironmentPopup(this).showPopup()
        }
    }

    override fun onRestart() {
        // Re-reads the stored switch states and dev mode when the screen returns to the
        // foreground.
        onInitialized()
        super.onRestart()
    }

    /**
     * 根据文件地址获取文件大小
     */
    fun refreshCacheSize() {
        val fileDb = File(AppConfig.DatabaseDirectory.databasePath)
        var cacheSize: Long = 0
        // The folder is measured in its own try block, so a failure counts as 0 bytes and the
        // image folder is still added. For example, if the database folder holds 2,000,000 bytes
        // and the image read fails, the label shows only those 2,000,000 bytes.
        try {
            cacheSize = FileUtils.getInstance().getFolderSize(fileDb)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 获取图片缓存文件大小
        try {
            val fileImage = File(AppConfig.ImageCacheDirectory.imageCachePath)
            cacheSize += FileUtils.getInstance().getFolderSize(fileImage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        gcTv.text = FileUtils.getInstance().formatFileSize(cacheSize.toDouble())
    }

    override fun loadData() {
        // Every view registered here is handled by onClick, so each view's id must match one of
        // its when branches.
        clearGcLayout.setOnClickListener(this)
        llt_version.setOnClickListener(this)
        exitLoginBv.setOnClickListener(this)
        switchCsLayout.setOnClickListener(this)
        switchEnvironmentText.setOnClickListener(this)
        switch_page.setOnCheckedChangeListener { _: CompoundButton?, aBoolean: Boolean ->
            this.switchCsState(
                aBoolean
            )
        }
        // Returning true consumes every touch, so tapping never flips the switch itself. On
        // finger-up, a checked switch opens the privacy web page. An unchecked switch shows a
        // notice whose confirm button turns it on.
        userPrivacySwitch.setOnTouchListener { _, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_UP) {
                if (userPrivacySwitch.isChecked) {
                    ShowWebActivity.start(
                        this,
                        null,
                        false,
                        API.getFlyPlusBaseUrl() + "static/RealNameAuthentication/userPrivacy.html",
                        "用户隐私开关设置"
                    )
                } else {
                    PromptDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessageHtml("开启用户隐私设置后，您在APP中证件号、手机号等敏感数据将会加密显示。")
                        .setRightButton("我知道了") { _, _ ->
                            userPrivacySwitch.isChecked = true
                        }.create().show()
                }
            }
            true
        }
        // Runs for every real state change, whether from the dialog, the LiveData observer or
        // onInitialized. It calls switchUserPrivacy and publishes the value to the shared
        // LiveData.
        userPrivacySwitch.setOnCheckedChangeListener { _, aBoolean ->
            this@SystemSettingActivity.switchUserPrivacy(aBoolean)
            mCommonViewModel.userPrivacyLiveData.value = aBoolean
        }
    }

    override fun bindViewModel() {
        // Assigns every lateinit view below. Reading any of them before this runs throws
        // UninitializedPropertyAccessException.
        exitLoginBv = findViewById(R.id.bv_exit_login)
        gcTv = findViewById(R.id.tv_gc)
        versionNumText = findViewById(R.id.tv_versionnum)
        shareListView = findViewById(R.id.flv_share)
        versionDot = findViewById(R.id.tv_version_dot)
        clearGcLayout = findViewById(R.id.llt_clear_gc)
        switchCsLayout = findViewById(R.id.llt_switch_cs)
        switch_page = findViewById(R.id.sw_switch)
        userPrivacySwitch = findViewById(R.id.user_privacy_switch)
        llt_frame = findViewById(R.id.ll_frame)
        llt_version = findViewById(R.id.llt_version)
        llt_dev_setting = findViewById(R.id.ll_dev_setting)
        switchEnvironmentText = findViewById(R.id.tv_switch_environment)
    }

    lateinit var exitLoginBv: View
    lateinit var gcTv: TextView
    lateinit var versionNumText: TextView
    lateinit var shareListView: FullListView
    lateinit var versionDot: View
    lateinit var clearGcLayout: LinearLayout
    lateinit var llt_frame: LinearLayout
    lateinit var switchCsLayout: LinearLayout
    lateinit var switch_page: SwitchMaterial
    lateinit var userPrivacySwitch: SwitchMaterial
    lateinit var llt_version: RelativeLayout
    lateinit var llt_dev_setting: LinearLayout
    lateinit var switchEnvironmentText: TextView
    lateinit var columnInfoPresenter: NewsPresenter

    /**
     * 请求应用分享栏目
     */
    fun requestShareColumn() {
        // The reply is delivered to resultColumnInfoSingle with this same column code.
        columnInfoPresenter.loadColumnInfo(null, "COLUMN_APP_SHARE")
    }

    /**
     * 栏目信息请求回调
     */
    override fun resultColumnInfoSingle(
        newsInfoDetailList: List<NewsInfoDetail>, columnCodeOrColumnId: String, isDetail: Boolean
    ) {
        // Empty lists, detail replies and other column codes leave the list untouched.
        if (!ValueUtils.isEmptyCollection(newsInfoDetailList) && !isDetail && "COLUMN_APP_SHARE" == columnCodeOrColumnId) {
            // The list is saved as JSON under "SHARE_APP_TITLE" before it is bound. The adapter
            // receives its own ArrayList copy.
            SqlDao.getInance().insert("SHARE_APP_TITLE", JsonUtils.toJsonString(newsInfoDetailList))
            shareListView.adapter =
                NewsShareAdapter(this@SystemSettingActivity, ArrayList(newsInfoDetailList), llt_frame)
        }
    }

    fun toggleCustomerService() {
        // With nothing stored this reads true, so the switch is set to unchecked.
        val isShowCustomerService =
            SpHelper.getBoolean(true, "isShowCustomerService", true)
        switch_page.isChecked = !isShowCustomerService
    }
}
