/*
 * Gives every screen a shared base: it wraps the layout in a frame with a navigation bar, runs the
 * init hooks in a set order in onCreate, and draws floating overlays for the environment label and
 * the customer-service button. Photo capture, gallery picking and clipping are chained through
 * request codes in onActivityResult, and the clipped image ends at the TakeListener. Global
 * EventBus flags close some screens. The privacy-consent dialogs start the analytics and reporting
 * SDKs once the user accepts. Overlay flags, the button position and the consent flag are stored
 * through SpHelper, so every activity built on this class sees the same values.
 */
package com.belletra.ticket.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.jph.takephoto.model.CropOptions
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import com.tencent.smtt.sdk.WebView
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umzid.R as UmengR
import cn.belletra.belletraStore.R
import com.belletra.ticket.application.App
import com.belletra.ticket.config.API
import com.belletra.ticket.config.AppConfig
import com.belletra.ticket.model.EventBean
import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.model.environment.EnvironmentBean
import com.belletra.ticket.module.common.activity.CameraActivity
import com.belletra.ticket.module.common.activity.ColumnSingleActivity
import com.belletra.ticket.module.common.activity.ImageClipperActivity
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.module.index.MainActivity
import com.belletra.ticket.module.refund.RefundTicketApplyResultActivity
import com.belletra.ticket.module.refund.RefundTicketCalculateActivity
import com.belletra.ticket.module.refund.RefundTicketInfoActivity
import com.belletra.ticket.module.refund.RefundTicketProgressActivity
import com.belletra.ticket.module.refund.RefundValueAddInfoActivity
import com.belletra.ticket.module.user.account.LoginActivity
import com.belletra.ticket.popup.ChangeEnvironmentPopup
import com.belletra.ticket.util.SpanUtil
import com.belletra.ticket.util.X5ProcessInitService
import com.belletra.ticket.util.ActivityStack
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.DeviceUtil
import com.belletra.ticket.util.DimenUtil
import com.belletra.ticket.util.ClickDebouncer
import com.belletra.ticket.util.LocationUtil
import com.belletra.ticket.util.ScreenUtil
import com.belletra.ticket.util.SpHelper
import com.belletra.ticket.util.TicketHelper
import com.belletra.ticket.util.ColorClickableSpan
import com.belletra.ticket.widget.ContentHolderView
import com.belletra.ticket.widget.NavigationBar
import com.belletra.ticket.widget.WidgetFloatButton
import com.belletra.ticket.widget.PromptDialog
import com.belletra.ticket.widget.ActionSheet
import com.belletra.ticket.widget.dialog.TipDialog
import viewmodel.CartViewModel
import viewmodel.EnvironmentViewModel
import http.ViewCallback
import loading.LoadingUIView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.common.LogUtil
import config.AppLogger
import report.ReportInitializer
import listener.DownloadCallback
import manager.ActivityTracker

import java.io.File

/**
 * Subclasses must set isNew and needNavigation before super.onCreate reaches its checks, because
 * both decide which hooks run and how setContentView builds the view tree.
 */
abstract class BaseActivity : AppCompatActivity() {
    companion object {
        /**
         * The same code is passed to checkAppVersion and installApk. onActivityResult calls
         * installApk again when this request returns, whether it was accepted or cancelled.
         */
        const val INSTALL_APK_REQUEST_CODE = 0x2001

        @JvmStatic
        fun actionStart(context: Context?, clazz: Class<*>?, bundle: Bundle?) {
            // A null context or class makes the call do nothing instead of throwing.
            if (context == null || clazz == null) return
            val intent = Intent(context, clazz)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            // setFlags replaces any flags already on the intent. With SINGLE_TOP, an instance of
            // the same class already on top gets the intent through onNewIntent instead of a new
            // instance being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }

        @JvmStatic
        fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
            // The model is fetched through the App instance, not through a ViewModelProvider on
            // this activity. createViewModel and onCreate both go through here.
            val view = App.getInstance()
            val viewModel = view.getViewModel<T>(modelClass)
            return viewModel
        }

        @JvmStatic
        fun <T : BaseActivity> startForResult(
            activity: Activity,
            clazz: Class<T>,
            title: String?,
            requestCode: Int
        ) {
            val intent = Intent(activity, clazz)
            // A null title is sent as an empty string, so the target always finds a "title" extra.
            intent.putExtra("title", title ?: "")
            activity.startActivityForResult(intent, requestCode)
        }
    }

    lateinit var navigationBar: NavigationBar
    private lateinit var mContentHolderView: ContentHolderView
    lateinit var environmentViewModel: EnvironmentViewModel
    lateinit var context: Context
    lateinit var takePhotoLauncher: ActivityResultLauncher<String>
    /**
     * When true, onCreate runs only the layout hooks, initView and the navigation bar setup; the
     * subclass then has to run the remaining hooks itself.
     */
    var isNew: Boolean = false
    private lateinit var ll_identification: LinearLayout
    private lateinit var identification: TextView
    private lateinit var tips: TextView
    private var identificationVisible = false
    /**
     * Keeps addContentView for the environment overlay to at most one call per activity. Later
     * calls only change its visibility.
     */
    private var identificationAdded = false
    lateinit var mCommonViewModel: CartViewModel
    private var customerServiceVisible = false
    private var customerServiceAdded = false
    private lateinit var customerServiceButton: WidgetFloatButton
    private lateinit var customerService: LinearLayout
    private lateinit var contentView: View
    /**
     * Every use checks isInitialized, so photo results and cancellations are dropped when no
     * listener was set.
     */
    private lateinit var takeListener: TakeListener

    interface TakeListener {
        fun takeSuccess(uri: Uri)
        fun takeSuccess(file: File)
        fun takeCancel()
    }

    /**
     * Assigned by the download callback in update, and read when INSTALL_APK_REQUEST_CODE comes
     * back to onActivityResult. That request must not return before the download callback has run.
     */
    private lateinit var apkFile: File
    private var forceUpdate = false
    /**
     * Together with linkUrl, this must be set through setLocationCallback before getLocation
     * delivers a fix, or the listener hits an uninitialized lateinit.
     */
    private lateinit var locationCallback: LocationCallback
    private lateinit var linkUrl: String
    /**
     * Kept so that onDestroy can remove the updates if getLocation was called.
     */
    private var locationListener: LocationListener? = null
    /**
     * The JvmName keeps the Java getter as getUIView.
     */
    @get:JvmName("getUIView")
    lateinit var uiView: ViewCallback
    /**
     * Read in both setContentView and onCreate. When false, the layout is not wrapped and
     * initNavigationBar is not called.
     */
    var needNavigation: Boolean = true

    interface LocationCallback {
        fun onLocationResult(location: Location?, url: String)
    }

    /**
     * For every screen, initView runs after the layout hooks. Only when isNew is false does
     * onCreate then run bindViewModel, initData, afterInitialization, initListener,
     * linkViewListener, onInitialized and loadData, in that order.
     */
    open fun initView() {}
    open fun bindViewModel() {}
    open fun loadData() {}
    open fun onInitialized() {}
    open fun initListener() {}

    // Older hooks that some screens override; onCreate and handleEvent run them beside the ones
    // above. The layout ones come first, so those screens have their views before initView.
    open fun initContentView() {}
    open fun initLayout() {}
    open fun setContentLayout() {}
    open fun initNavigation() {}
    open fun initData() {}
    open fun afterInitialization() {}
    open fun linkViewListener() {}
    /**
     * Both of these are called, in this order, by the default handleEvent.
     */
    open fun onEvent(event: EventBean) {}
    open fun receiveMessage(event: EventBean) {}

    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        return getViewModel(modelClass)
    }

    /**
     * Shows the loading view (true) or hides it (false).
     */
    fun setLoading(show: Boolean) {
        // Showing passes a null argument and true to showLoading; hiding takes no arguments.
        if (show) uiView.showLoading(null, true) else uiView.hideLoading()
    }

    /**
     * Lets the user take a photo or pick one from the gallery; either result goes to the
     * TakeListener.
     */
    fun showTakePhoto(canCrop: Boolean) {
        ActionSheet.ActionSheetBuilder<String>(context)
            .setItems(listOf("拍照", "从相册选择"))
            .build(object : ActionSheet.ActionSheetBuilder.ItemListener<String> {
                override fun getItemText(t: String, position: Int): String = t

                override fun onItemSelected(dialog: DialogInterface, t: String, position: Int) {
                    dialog.dismiss()
                    // Position 0 takes the camera path through startCrop, and any other position
                    // opens the gallery. Both paths end in the clipper and come back through
                    // onActivityResult.
                    if (position == 0) startCrop(canCrop) else pickMedia()
                }
            })
            .show()
    }

    private fun startX5ProcessService(): Boolean {
        val processName = QbSdk.getCurrentProcessName(this)
        // Each process gets its own WebView data directory suffix, named after the process.
        WebView.setDataDirectorySuffix(QbSdk.getCurrentProcessName(this))
        // Only the main process, whose name equals the package name, starts the init service.
        // Other processes get false, and initX5 stops there.
        if (processName == packageName) {
            val i = Intent(this, X5ProcessInitService::class.java)
            startService(i)
            return true
        }
        return false
    }

    fun requestLocationAccess() {
        // If location is enabled, the permission-backed request starts. Otherwise the system
        // location settings open, with request code 0.
        if (LocationUtil.isLocationEnabled(this)) {
            requestLocation()
        } else {
            startActivityForResult(
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                0
            )
        }
    }

    protected fun initNavigationBar() {
        // When the layout has no navigation bar, a detached NavigationBar is created, so
        // navigationBar is always initialized after this call.
        val view = (findViewById<NavigationBar>(R.id.content_navigationbar))
        navigationBar = view ?: NavigationBar(this, null)
        // The back arrow is always shown and calls onBackPressed. On a detached bar these settings
        // have no visible effect.
        navigationBar.setLeftImageViewShow(true)
        navigationBar.setLeftImageViewClickListener(View.OnClickListener { onBackPressed() })
    }

    fun openGallery(canCrop: Boolean, options: CropOptions?) {
        // Whatever the arguments, the gallery result reaches the clipper through request code
        // 6552.
        pickMedia()
    }

    protected fun setContentHolderView(targetView: View) {
        // The first holder set wins, and later calls are ignored.
        if (::mContentHolderView.isInitialized) {
            return
        }
        mContentHolderView = ContentHolderView(context, targetView)
    }

    fun showIdentification() {
        // The observer is registered only on the first call, before the views exist, so repeated
        // onStart calls add no more observers. The guard inside keeps a value that arrives early
        // from touching identification.
        if (!::identification.isInitialized) environmentViewModel.getEnvironmentData().observe(this, Observer { bean: EnvironmentBean ->
            if (::identification.isInitialized) {
                identification.setText(
                    AppLogger.findByName(bean.name)
                        .title
                )
            }
        })
        // The views are built once and reused on later calls from onStart and
        // onConfigurationChanged.
        if (!::identification.isInitialized) {
            tips = TextView(this)
            tips.setText(
                """
                环境标识，只出现在开发、测试环境和DEBUG模式中
                点击环境标识切换环境、长按关闭
                """.trimIndent()
            )
            tips.setTextColor(getColor(R.color.red_color))
            tips.setTextSize(5f)
            tips.setLayoutParams(
                LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT
                )
            )
            identification = TextView(this)
            identification.setText(AppLogger.getCurrent().title)
            identification.setTextColor(getColor(R.color.red_color))
            identification.setTextSize(12f)
            identification.setLayoutParams(
                LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                )
            )
            identification.setOnClickListener(View.OnClickListener { v: View ->
                ChangeEnvironmentPopup(this).showPopup()
            })
            identification.setOnLongClickListener(View.OnLongClickListener { v: View ->
                ll_identification.visibility = View.GONE
                identificationVisible = false
                SpHelper.putValue(true, "isShowIdentification", false)
                true
            })
            ll_identification = LinearLayout(this)
            ll_identification.setOrientation(LinearLayout.VERTICAL)
            ll_identification.setLayoutParams(
                LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                ).apply {
                    // The overlay is inset 50dp from the start edge.
                    marginStart = DimenUtil.dpToPx(50f)
                })
            ll_identification.addView(identification)
            ll_identification.addView(tips)
        }
        // The flag is read again on each call, with a default supplied by AppLogger.
        identificationVisible = SpHelper.getBoolean(true, "isShowIdentification", AppLogger.defaultShowIdentification())
        if (identificationVisible && !identificationAdded) {
            LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = DimenUtil.dpToPx(50f)
            }
            // addContentView places the overlay above the existing content rather than inside the
            // layout.
            addContentView(ll_identification, ll_identification.layoutParams)
            identificationAdded = true
        }
        // The overlay is hidden whenever the stored flag is off, as long as it has been built.
        if (!identificationVisible && ::ll_identification.isInitialized) {
            ll_identification.visibility = View.GONE
        }
    }

    fun ShowRationaleOtherPermissions(request: PermissionRequest) {
        // Proceeds at once without showing any rationale.
        request.proceed()
    }

    fun deliverTakeResult(clippedImagePath: String?, clippedImageUri: Uri?) {
        // A path takes priority over a Uri. onActivityResult passes "" when there is no path
        // extra, so isEmpty is true and the Uri is used instead. When both are missing, nothing is
        // delivered and takeCancel is not called.
        if (!TextUtils.isEmpty(clippedImagePath)) {
            if (::takeListener.isInitialized) {
                takeListener.takeSuccess(File(clippedImagePath!!))
            }
        } else if (clippedImageUri != null) {
            if (::takeListener.isInitialized) {
                takeListener.takeSuccess(clippedImageUri)
            }
        }
    }

    fun dialPhone(phone: String) {
        // Goes through the permission-backed requestCallPhone. callPhone below dials directly
        // through DeviceUtil.
        requestCallPhone(phone)
    }

    fun callPhone(phone: String) {
        DeviceUtil.dialPhone(context, phone)
    }

    fun clipPhoto(uri: Uri) {
        val bundle = Bundle()
        bundle.putParcelable(ImageClipperActivity.imageUriKey, uri)
        val intent: Intent = Intent(this, ImageClipperActivity::class.java)
        intent.putExtras(bundle)
        // The clipper answers on request code 6551 with a clipped path or Uri, which
        // onActivityResult hands to deliverTakeResult. The bundle is also passed as the options
        // argument.
        startActivityForResult(intent, 6551, bundle)
    }

    fun startCrop(canCrop: Boolean) {
        val options: CropOptions =
            CropOptions.Builder().create()
        // Builds crop options with the builder's defaults and forwards canCrop unchanged.
        requestTakePhoto(canCrop, options)
    }

    fun deniedLocation() {
        uiView.showToast("精确位置权限被拒绝")
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    fun startCamera(canCrop: Boolean, options: CropOptions?) {
        // The camera result on 6553 is read with the same clipper keys as 6551.
        startActivityForResult(Intent(this, CameraActivity::class.java), 6553)
    }

    /**
     * Reads the UMENG_CHANNEL meta-data from the manifest, and falls back to a fixed name when the
     * package lookup throws NameNotFoundException. Both UMConfigure.init calls pass this value as
     * the channel.
     */
    val channel: String
        get() {
            var channel: String
            try {
                val ai = packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )
                channel = ai.metaData["UMENG_CHANNEL"].toString()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                channel = "yuanlan"
            }
            return channel
        }

    fun getContentHolderView(): ContentHolderView {
        if (!::mContentHolderView.isInitialized) {
            // Created lazily from content_fl. The !! throws if the current layout has no view with
            // that id, for example when needNavigation is false and the screen's own layout lacks
            // it.
            val view: View = findViewById<View>(R.id.content_fl)!!
            setContentHolderView(view)
        }
        return mContentHolderView
    }

    fun getLocation() {
        checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = getSystemService(LOCATION_SERVICE) as LocationManager
        // Only enabled providers are returned. An empty list registers nothing, so the callback
        // never fires.
        val providers = lm.getProviders(true)
        val ll = object : LocationListener {
            // The same listener is registered on every provider. The first fix from any provider
            // is reported together with linkUrl, and removeUpdates(this) then stops all providers
            // at once.
            override fun onLocationChanged(location: Location) {
                LogUtil.i("provider>>>", location.getProvider(), location.latitude, location.longitude)
                locationCallback.onLocationResult(location, linkUrl)
                lm.removeUpdates(this)
            }
        }
        locationListener = ll
        for (it in providers) {
            // Updates arrive at most every 2000 ms and only after a move of at least 8 metres.
            lm.requestLocationUpdates(
                it,
                2000,  // 更新间隔
                8f,  // 位置变化的间距
                ll
            )
        }
    }

    // 禁用字体大小变化
    override fun getResources(): Resources {
        val res: Resources = super.getResources()
        val config = Configuration()
        // setToDefaults sets fontScale to 1, and the fresh configuration is applied on every call.
        // Text sizes therefore ignore the system font scale.
        config.setToDefaults()
        res.updateConfiguration(config, res.getDisplayMetrics())
        return res
    }

    fun getServiceTelActionSheet(): ActionSheet {
        return ActionSheet.ActionSheetBuilder<NewsInfoDetail>(context)
            .setItems(TicketHelper.getInstance().getUserCenterPhoneNews())
            .setTitle(AppResources.getString2(R.string.phone_help_worktime))
            .build(object : ActionSheet.ActionSheetBuilder.ItemListener<NewsInfoDetail> {
                override fun getItemText(itemInfo: NewsInfoDetail, index: Int): String {
                    return itemInfo.newsTitle
                }

                override fun onItemSelected(
                    dialog: DialogInterface,
                    itemInfo: NewsInfoDetail,
                    index: Int
                ) {
                    dialog.dismiss()
                    val phoneNum: String =
                        Html.fromHtml(itemInfo.content).toString().replace("\\s+".toRegex(), "")
                    // Content that starts with http opens as a web page instead of being dialled.
                    if (phoneNum.startsWith("http")) {
                        ShowWebActivity.start(context, itemInfo.newsTitle, false, false, false, phoneNum)
                    } else {
                        PromptDialog.Builder(context)
                            .setTitle(R.string.dialog_title2)
                            .setMessage("确认拨打" + itemInfo.newsTitle)
                            .setPositiveButton("打开") { dialogInterface: DialogInterface, view: View ->
                                dialogInterface.dismiss()
                                // After confirmation, the number goes through dialPhone and so
                                // through the phone-permission request.
                                dialPhone(phoneNum)
                            }
                            .setNegativeButton("取消") { dialogInterface: DialogInterface, view: View ->
                                dialogInterface.dismiss()
                            }
                            .create()
                            .show()
                    }
                }
            })
    }

    fun initX5() {
        // Ends here in every process except the main one, so the download and init settings below
        // are applied only there.
        if (!startX5ProcessService()) return
        //非wifi情况下，主动下载x5内核
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.setCoreMinVersion(45912)
        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(i: Int) {
                StringBuilder().append("onDownloadFinished: ").append(i)
            }

            override fun onInstallFinish(i: Int) {
                StringBuilder().append("onInstallFinished: ").append(i)
            }

            override fun onDownloadProgress(i: Int) {
                StringBuilder().append("Core Downloading: ").append(i)
            }
        })

        QbSdk.initX5Environment(applicationContext, object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {
                // x5内核初始化完成的回调，为true表示x5内核加载成功
                StringBuilder().append("onViewInitFinished: ").append(arg0)
            }

            override fun onCoreInitFinished() {}
        })
    }

    fun isLogin(goLoginPage: Boolean): Boolean {
        val loggedIn: Boolean =
            App.getInstance().loginInfo != null
        if (loggedIn) {
            return true
        }
        if (goLoginPage) {
            // The login screen opens only when asked for. The method still returns false right
            // away.
            LoginActivity.start(context, Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        return false
    }

    fun masks(view: View) {
        val paint = Paint()
        val cm = ColorMatrix()
        // Saturation 0 turns every colour to grey. The hardware layer applies the paint to the
        // whole view, including its children.
        cm.setSaturation(0f)
        paint.setColorFilter(ColorMatrixColorFilter(cm))
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        // Only OK and CANCELED results are handled. Any other result code is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> if (requestCode == 6551 || requestCode == 6553) {
                val clippedImagePath =
                    result?.getStringExtra(ImageClipperActivity.clippedImagePathKey) ?: ""
                val clippedImageUri = result?.getParcelableExtra<Uri>(ImageClipperActivity.clippedImageUriKey)
                deliverTakeResult(clippedImagePath, clippedImageUri)
            } else if (requestCode == 6552) {
                // the picked gallery image (pickMedia) goes to the clipper like the camera's
                result?.data?.let { clipPhoto(it) }
            } else if (requestCode == INSTALL_APK_REQUEST_CODE) {
                // The install is started again with the stored file and force flag from update.
                TicketHelper.getInstance()
                    .installApk(this, INSTALL_APK_REQUEST_CODE, apkFile, forceUpdate)
            }

            // A cancelled clip or camera result tells the listener. A cancelled gallery pick on
            // 6552 does nothing.
            Activity.RESULT_CANCELED -> if (requestCode == 6551 || requestCode == 6553) {
                if (::takeListener.isInitialized) {
                    takeListener.takeCancel()
                }
            } else if (requestCode == INSTALL_APK_REQUEST_CODE) {
                TicketHelper.getInstance()
                    .installApk(this, INSTALL_APK_REQUEST_CODE, apkFile, forceUpdate)
            }

            else -> {}
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The overlays and the privacy flag are applied again after a configuration change. The
        // added flags prevent the overlays from being added twice.
        showIdentification()
        showCustomerService()
        showUserPrivacy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // context is assigned first because uiView and all later steps use it.
        context = this
        // Every toast, loading view and dialog from uiView is built on this activity's context.
        uiView = LoadingUIView(context)
        environmentViewModel =
            getViewModel(EnvironmentViewModel::class.java)
        mCommonViewModel = getViewModel(
            CartViewModel::class.java
        )
        // Pushed here and removed again in onDestroy, so the stack holds only live instances of
        // this class.
        ActivityStack.getInstance().pushActivity(this)
        // Must be registered in onCreate, because the Activity Result API throws when registration
        // happens after the activity is STARTED. A picked Uri goes to the clipper, the same way
        // gallery results do.
        takePhotoLauncher = registerForActivityResult(
            ActivityResultContracts.GetContent()
        ) { uri: Uri? -> uri?.let { clipPhoto(it) } }
        // The check avoids the exception EventBus throws when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The layout hooks run before initView, so subclasses can find their views there.
        initContentView()
        initLayout()
        setContentLayout()
        initView()
        if (needNavigation) {
            initNavigationBar()
        }
        // When isNew is true, the subclass runs the steps below itself.
        if (!isNew) {
            // The older screens find their views in bindViewModel and fill them in initData.
            bindViewModel()
            initData()
            afterInitialization()
            initListener()
            linkViewListener()
            onInitialized()
            loadData()
        }
    }

    override fun onDestroy() {
        // Pending loading or failure UI is cleared before the activity goes away.
        uiView.showFailure(null)
        uiView.dismissDialog()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Stops location updates left running by getLocation, so the listener no longer calls back
        // into a destroyed activity.
        locationListener?.let { (getSystemService(LOCATION_SERVICE) as LocationManager).removeUpdates(it) }
        // The activity is removed from all three registries before super.onDestroy.
        ActivityTracker.getInstance().remove(this)
        manager.ActivityStack.getInstance().remove(this)
        ActivityStack.getInstance().removeActivity(this)
        super.onDestroy()
    }

    @Subscribe
    fun onEventMainThread(event: EventBean) {
        val action = event.flag
        // Any screen except MainActivity closes on these six flags. For example, JUMP_FIRST
        // finishes each other open activity built on this class, while MainActivity receives the
        // flag through handleEvent.
        if (this !is MainActivity && (
                    action == "JUMP_SALE_FIRST"
                            || action == "PAY_PRINT_DESC_ACTION"
                            || action == "PAY_PRINT_ACTION"
                            || action == "JUMP_FIRST"
                            || action == "PAY_SEE_ACTION"
                            || action == "DOUBLE_PAY_SEE_ACTION")
        ) {
            finish()
        } else if (action == "UPDATE_ACTION"
            && (this is RefundTicketCalculateActivity
                    || this is RefundTicketProgressActivity
                    || this is RefundTicketInfoActivity
                    || this is RefundValueAddInfoActivity
                    || this is RefundTicketApplyResultActivity)
        ) {
            finish()
        } else {
            handleEvent(event)
        }
    }

    /**
     * Overriding this without calling super stops onEvent and receiveMessage from being called.
     */
    open fun handleEvent(event: EventBean) {
        onEvent(event)
        receiveMessage(event)
    }

    fun onNeverAskAgain() {
        PromptDialog.Builder(context)
            .setTitle("不能启动相机或者打开相册")
            .setMessage("请为" + getString(UmengR.string.app_name) + "去系统设置里开启相机和存储权限")
            .setPositiveButton("我知道了", null)
            .create()
            .show()
    }

    fun onNeverAskAgainPhoto() {
        PromptDialog.Builder(context)
            .setTitle("不能启动相机或者打开相册")
            .setMessage("请为" + getString(UmengR.string.app_name) + "去系统设置里开启相机和存储权限")
            .setPositiveButton("我知道了", null)
            .create()
            .show()
    }

    fun showNeverAskAgainOtherPermissions() {}

    override fun onPause() {
        super.onPause()
        //友盟统计方法，用于统计Activity粒度的信息
        MobclickAgent.onPause(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results go to the two-argument handler first, then to the platform implementation.
        onRequestPermissionsResult(requestCode, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        //友盟统计方法，用于统计Activity粒度的信息
        MobclickAgent.onResume(this)
    }

    override fun onStart() {
        super.onStart()
        showIdentification()
        showCustomerService()
        showUserPrivacy()
    }

    fun pickMedia() {
        // On API 33 and later, the system photo picker opens; older versions use ACTION_PICK. Both
        // paths answer on 6552, which forwards the chosen image to clipPhoto.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startActivityForResult(Intent(MediaStore.ACTION_PICK_IMAGES), 6552)
        } else {
            openGalleryLegacy()
        }
    }

    fun openGalleryLegacy() {
        val intent = Intent(Intent.ACTION_PICK, null)
        // The picker is limited to JPEG images from external storage.
        intent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "image/jpeg"
        )
        startActivityForResult(intent, 6552)
    }

    override fun setContentView(layoutResID: Int) {
        // Inflating without a parent drops the root's layout params. Routing through the View
        // overload applies the wrapping to both overloads.
        val view = layoutInflater.inflate(layoutResID, null)
        setContentView(view)
    }

    override fun setContentView(view: View) {
        // The screen's view goes into content_fl of the shared frame, and initNavigationBar then
        // looks for content_navigationbar in that same frame.
        if (needNavigation) {
            contentView =
                layoutInflater.inflate(R.layout.activity_content_layout, null)
            val contentFl = contentView.findViewById<View>(R.id.content_fl) as FrameLayout
            contentFl.addView(view)
            super.setContentView(contentView)
        } else {
            super.setContentView(view)
        }
    }

    fun setLocationCallback(callback: LocationCallback, url: String) {
        this.locationCallback = callback
        this.linkUrl = url
    }

    fun setTakeListener(takeListener: TakeListener) {
        this.takeListener = takeListener
    }

    fun showCustomerService() {
        // The container and button are built once. Later calls only re-read the flag and move the
        // button again.
        if (!::customerService.isInitialized) {
            customerService = LinearLayout(this)
            customerService.setLayoutParams(
                LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                )
            )
            // Any layout change of the container runs this method again, which puts the button
            // back at its stored position.
            customerService.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                showCustomerService()
            }
            customerServiceButton = WidgetFloatButton(this)
            customerServiceButton.setBackgroundResource(R.drawable.ic_customer_service)
            customerServiceButton.setLayoutParams(
                LinearLayout.LayoutParams(
                    DimenUtil.dpToPx(40f),
                    DimenUtil.dpToPx(40f)
                )
            )
            // 保存悬浮按钮被拖动后的位置
            customerServiceButton.setCallPosition(object : WidgetFloatButton.PositionListener {
                override fun onPositionChanged(x: Int, y: Int) {
                    // The dragged position is stored and read back when the button is placed after
                    // layout.
                    SpHelper.putValue(true, "CS_X", x)
                    SpHelper.putValue(true, "CS_Y", y)
                }
            })
            customerServiceButton.setOnClickListener(View.OnClickListener { view: View? ->
                ClickDebouncer.debounceClick(view)
                getServiceTelActionSheet().show()
            })
        }
        // The button is shown by default when nothing has been stored.
        customerServiceVisible = SpHelper.getBoolean(true, "isShowCustomerService", true)
        if (customerServiceVisible && !customerServiceAdded) {
            // The button is removed from the container before being added again.
            customerService.removeAllViews()
            customerService.addView(customerServiceButton)
            addContentView(
                customerService,
                LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                )
            )
            customerServiceAdded = true
        }
        if (::customerServiceButton.isInitialized) {
            customerServiceButton.reset()
            // Posting waits for layout. The defaults are 80% of the width and 50% of the height,
            // so a 1080x2340 screen puts the button at 864,1170 until it is dragged.
            customerService.post {
                val height = ScreenUtil.getScreenHeight(this)
                val width = ScreenUtil.getScreenWidth(this)
                val x: Int = SpHelper.getInt(true, "CS_X", (width * 0.8f).toInt())
                val y: Int = SpHelper.getInt(true, "CS_Y", (height * 0.5f).toInt())
                customerServiceButton.moveTo(x, y)
            }
        }
        if (::customerService.isInitialized) {
            // The container's visibility always follows the stored flag once the container exists.
            if (customerServiceVisible) {
                customerService.visibility = View.VISIBLE
            } else {
                customerService.visibility = View.GONE
            }
        }
    }

    fun switchCsState(visible: Boolean) {
        // The new state is stored and applied to this activity right away.
        SpHelper.putValue(true, "isShowCustomerService", visible)
        showCustomerService()
    }

    fun showUserPrivacy() {
        val enabled = SpHelper.getBoolean(true, "isShowUserPrivacy", true)
        // LiveData.setValue must run on the main thread. Callers here are lifecycle callbacks and
        // so meet that rule.
        mCommonViewModel.userPrivacyLiveData.setValue(enabled)
    }

    fun switchUserPrivacy(enabled: Boolean) {
        // Only stores the value. It takes effect at the next showUserPrivacy, from onStart or a
        // configuration change.
        SpHelper.putValue(true, "isShowUserPrivacy", enabled)
    }

    fun startTakePhoto(canCrop: Boolean, options: CropOptions) {
        startCamera(canCrop, options)
    }

    fun startOpenGallery(canCrop: Boolean, options: CropOptions) {
        openGallery(canCrop, options)
    }

    fun update(store: Boolean) {
        TicketHelper.getInstance().checkAppVersion(
            this,
            INSTALL_APK_REQUEST_CODE, store,
            object : DownloadCallback {
                // Keeps the file and force flag for the install retry in onActivityResult.
                override fun onDownloadComplete(file: File, isForce: Boolean) {
                    apkFile = file
                    forceUpdate = isForce
                }

                override fun callback() {
                    // After the version check, the privacy dialog is offered. It returns at once
                    // if consent was already given.
                    showPrivacyPolicyDialog()
                }
            })
    }

    fun startOtherPermissions() {}
    fun showLocation(request: PermissionRequest) {
        // Proceeds at once without showing any rationale.
        request.proceed()
    }

    fun showRationale(request: PermissionRequest) {
        PromptDialog.Builder(context)
            .setTitle("“飞行加”想访问您的相册")
            .setMessage("“飞行加”需要您的同意，才能访问相册，开启后用于上传头像。")
            .setPositiveButton(
                "好"
            ) { dialog: DialogInterface, view: View ->
                dialog.dismiss()
                // Agreeing resumes the pending permission request.
                request.proceed()
            }
            .setNegativeButton(
                "不允许"
            ) { dialog: DialogInterface, view: View ->
                dialog.dismiss()
                // Refusing cancels the pending permission request.
                request.cancel()
            }
            .create()
            .show()
    }

    fun showRationalePhoto(request: PermissionRequest) {
        PromptDialog.Builder(context)
            .setTitle("“飞行加”想访问您的相机")
            .setMessage("“飞行加”需要您的同意，才能访问相机，开启后用于上传头像与实名认证。")
            .setPositiveButton(
                "好"
            ) { dialog: DialogInterface, view: View ->
                dialog.dismiss()
                request.proceed()
            }
            .setNegativeButton(
                "不允许"
            ) { dialog: DialogInterface, view: View ->
                dialog.dismiss()
                request.cancel()
            }
            .create()
            .show()
    }

    fun showDeniedOtherPermissions() {}

    fun showDeniedPhoto() {
        uiView.showToast("拒绝相机和存储权限不能继续该操作")
        // Denial also ends the pending photo flow through takeCancel, when a listener is set.
        if (::takeListener.isInitialized) takeListener.takeCancel()
    }

    fun showDenied() {
        uiView.showToast("拒绝相机和存储权限不能继续该操作")
        // Same behaviour as showDeniedPhoto: a toast, then takeCancel when a listener is set.
        if (::takeListener.isInitialized) takeListener.takeCancel()
    }

    fun showDisagreeePrivacyPolicyDialog() {
        TipDialog(context)
            .setTitleText("温馨提示")
            .setContent(
                SpanUtil()
                    .append("请您注意，进入浏览模式后您仅能查看不需要登录的的相关功能，无法使用注册、登录、下单等需要用户登录才能完成的交互功能。同时为了保证软件和服务的安全运行，我们会基于最小必要原则收集部分设备信息，并确保这些信息不会用于识别您的身份。我们需要收集使用如下信息：APP可能会收集网络类型、无线网络状态信息，帮助您正常访问；第三方SDK“友盟”将会收集匿名UUID、IMEI、MAC地址、网络类型、网络IP地址等设备信息，用于标识您的设备以便进行业务和性能的监控和统计。若您需要进一步使用我们的服务，请考虑成为注册用户或登录飞行加。")
                    .create())
            .setPositiveButton("进入浏览模式") { dialog: DialogInterface ->
                dialog.dismiss()
                // Any class whose name contains LoginActivity just closes. Every other screen
                // enters browse mode and initializes analytics.
                if (javaClass.name.contains("LoginActivity")) {
                    finish()
                } else {
                    UMConfigure.init(
                        this, if (API.baseURL().contains(API.baseProductionURL())) {
                            AppConfig.umengProductionAppKey()
                        } else {
                            AppConfig.umengTestAppKey()
                        }, channel, UMConfigure.DEVICE_TYPE_PHONE, null
                    )
                }
            }
            .setNegativeButton("退出应用") { dialog: DialogInterface ->
                dialog.dismiss()
                // Declining browse mode exits the app through ActivityStack.
                ActivityStack.getInstance().exitApp(false)
            }
            .show()
    }

    fun showPrivacyPolicyDialog() {
        val isAccept: Boolean = SpHelper.getBoolean(true, "is_accept_privacy_policy", false)
        // Once consent is stored, the dialog is never shown again.
        if (isAccept) return

        TipDialog(context)
            .setTitleText(R.string.privacy_policy_title)
            .setContent(
                SpanUtil()
                    .append("请务必仔细阅读")
                    .append("《隐私政策》")
                    .setClickSpan(
                        ColorClickableSpan(
                            AppResources.getColor2(R.color.main_color)
                        ) {
                            // The link in the text opens the privacy policy column by its news
                            // code.
                            ColumnSingleActivity.startByNewsCode(context, null, null, "NEWS_PRIVACY_POLICY")
                        }
                    )
                    .append("来了解我们对您个人信息收集和使用的处理规则。")
                    .append("\n1、电话权限：")
                    .append("用于直接拨打远岚00000客服电话，便于沟通您所遇到的问题。")
                    .append("\n2、存储权限：")
                    .append("用于图片存储、保存图片到相册等功能。")
                    .append("\n3、相机权限：")
                    .append("用于实名认证时，上传手持身份证照片。")
                    .append("\n4、设备访问权限：")
                    .append("用于读取您的设备版本号、UUID、IMEI、MAC地址、网络类型、网络IP地址等设备信息，用于标识您的设备以便进行业务和性能的监控和统计。")
                    .append("\n5、传感器权限：")
                    .append("用于用户打开网页时，支持网页中的获取传感器数据，支持传感器功能。")
                    .append("\n6、第三方：")
                    .append("远岚可能会将您的个人信息，分享给第三方SDK提供方。")
                    .append(
                        String.format(
                            "\n如果您接受以上规则，请点击下方“%s”按钮。我们将严格按照经您同意的隐私政策使用您的相关个人信息。",
                            AppResources.getString2(R.string.privacy_policy_button_text)
                        )
                    )
                    .create()
            )
            .setPositiveButton(
                R.string.privacy_policy_button_text
            ) { dialog: DialogInterface ->
                dialog.dismiss()
                // The flag is stored first so later calls return early. Bugly, reporting, the home
                // reload and analytics then start, in that order.
                SpHelper.putValue(true, "is_accept_privacy_policy", true)
                App.initBugly(this)
                ReportInitializer.init(this)
                reloadHomeData()
                UMConfigure.init(
                    this, if (API.baseURL().contains(API.baseProductionURL())) {
                        AppConfig.umengProductionAppKey()
                    } else {
                        AppConfig.umengTestAppKey()
                    }, channel, UMConfigure.DEVICE_TYPE_PHONE, null
                )
            }
            .setNegativeButton(R.string.privacy_policy_not_agree) { dialog: DialogInterface ->
                dialog.dismiss()
                // Declining leads to the browse-mode dialog instead of closing.
                showDisagreeePrivacyPolicyDialog()
            }
            .show()
    }

    /**
     * Does nothing by default. Subclasses can override it to refresh their content once consent is
     * given.
     */
    open fun reloadHomeData() {}
}
