/*
 * Sets up the app process: onCreate stores the instance, cleans and applies the API base URL, then
 * configures logging, network interceptors, analytics, crash reporting and the X5 web core. Most
 * third-party SDKs start only once the stored privacy-policy flag is true. The App is also an
 * application-wide ViewModelStoreOwner, so getViewModel hands out ViewModels shared by every
 * caller. The logged-in user is cached in a static field backed by a JSON string in SpHelper, and
 * setLoginInfo keeps that copy and the push alias in step.
 */
package com.belletra.ticket.application;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.common.JsonUtils;
import app.common.LogUtil;
import app.userinfo.UserInfoManager;

import com.growingio.android.sdk.track.CdpTrackConfiguration;
import com.growingio.android.sdk.track.GrowingTracker;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;
import com.umeng.commonsdk.UMConfigure;
import com.belletra.ticket.config.API;
import com.belletra.ticket.config.AppConfig;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.response.login.LoginDataBean;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.CrashHandler;
import com.belletra.ticket.util.SpHelper;
import com.belletra.ticket.util.ToastUtil;
import com.belletra.ticket.util.X5ProcessInitService;
import com.belletra.ticket.widget.PromptDialog;

import config.AppLogger;

import interceptor.DebugInterceptor;
import interceptor.RequestInterceptor;

import java.util.HashMap;

import manager.ActivityStack;
import manager.ActivityTracker;
import manager.BaseUrlManager;

import org.xutils.x;

import report.ReportInitializer;

/**
 * instance is assigned in onCreate, so getInstance returns null before the framework creates the
 * Application.
 */
public class App extends Application implements ViewModelStoreOwner {

    /**
     * Created in onCreate and never cleared here, so ViewModels obtained through getViewModel last
     * as long as the process.
     */
    public ViewModelStore viewModelStore;

    public static App instance;
    /**
     * Cache for getLoginInfo; null means either logged out or not yet read from storage.
     */
    public static LoginDataBean loginInfo;
    public static PromptDialog tokenInvalidPromptDialog;

    public static Context activityContext;

    public static Context getActivityContext() {
        return activityContext;
    }

    public static void setActivityContext(Context activityContext) {
        App.activityContext = activityContext;
    }

    public static void setBaseUrl() {
        // Doubled slashes in the path become one; the "//" after the scheme's colon stays.
        API.setBaseURL(AppLogger.INSTANCE.getBaseUrl().replaceAll("(?<!:)//+", "/"));
        // Applies the same slash cleanup to the value API now reports and hands it to the shared
        // URL manager.
        BaseUrlManager.getInstance().setBaseUrl(API.baseURL().replaceAll("(?<!:)//+", "/"));

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initSdks so that getInstance already works for everything the SDK setup
        // reaches.
        instance = this;
        viewModelStore = new ViewModelStore();
        initSdks();

    }

    public final void initSdks() {

        // Runs first because the Umeng key choices below read API.baseURL().
        setBaseUrl();
        AppResources.setAppContext(this);
        ToastUtil.Init.init(this);
        // The crash handler is installed only when not in debug mode.
        if (!AppLogger.INSTANCE.isDebug()) {
            CrashHandler.getInstance().init(this);
        }

        LogUtil.getInstance()
                .setTag("api")
                .setShowThread(false)
                .setShowBorder(false)
                .setDebug(AppLogger.INSTANCE.isDebug());

        BaseUrlManager baseUrlManager = BaseUrlManager.getInstance();
        baseUrlManager.setBaseUrl(API.baseURL());
        baseUrlManager.init();
        // The request interceptor is always added; the debug interceptor is added after it, and
        // only in debug mode.
        baseUrlManager.addInterceptor(new RequestInterceptor());
        if (AppLogger.INSTANCE.isDebug()) {
            baseUrlManager.addInterceptor(new DebugInterceptor());
        }

        x.Ext.init(this);
        x.Ext.setDebug(AppLogger.INSTANCE.isDebug());

        // Growing tracking starts only after the user has accepted the privacy policy; the same
        // stored flag gates the block further down.
        if (SpHelper.getBoolean(true, "is_accept_privacy_policy", false)) {
            GrowingTracker.startWithConfiguration(this, new CdpTrackConfiguration(
                    "YOUR_GROWINGIO_PROJECT_ID",
                    "growing.YOUR_URL_SCHEME")
                    .setDataCollectionServerHost("https://collect.example/")
                    .setDataSourceId("YOUR_DATA_SOURCE_ID")
                    .setDebugEnabled(AppLogger.INSTANCE.isDebug()));
        }

        // Pre-initialisation runs whether or not consent was given; the full UMConfigure.init
        // waits for consent below. The production key is chosen when the base URL contains the
        // production URL, otherwise the test key.
        UMConfigure.preInit(this,
                API.baseURL().contains(API.baseProductionURL()) ? AppConfig.umengProductionAppKey() : AppConfig.umengTestAppKey(),
                getChannel());

        // The TBS settings are applied before initX5 starts the X5 environment later in this
        // method.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // Bugly, data reporting, full Umeng init and X5 start only when consent is already stored;
        // without it, all of these are skipped on this call.
        if (SpHelper.getBoolean(true, "is_accept_privacy_policy", false)) {
            initBugly(this);
            // 数据上报初始化
            ReportInitializer.INSTANCE.init(this);

            UMConfigure.init(this,
                    API.baseURL().contains(API.baseProductionURL()) ? AppConfig.umengProductionAppKey() : AppConfig.umengTestAppKey(),
                    getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
            initX5();
            // Both flags are rewritten from the debug setting on every launch that passes the
            // consent check.
            SpHelper.putValue(true, "isShowIdentification", AppLogger.INSTANCE.isDebug());
            SpHelper.putValue(true, "IS_TEST", AppLogger.INSTANCE.isDebug());
        }

        // Registered in every case, consent or not.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public static void initBugly(Context context) {
        CrashReport.initCrashReport(context, getBuglyAppId(context), AppLogger.INSTANCE.isDebug());
    }

    /**
     * Reads the BUGLY_APPID entry from this package's manifest meta-data; a failed package lookup
     * is rethrown unchecked, which also stops initBugly.
     */
    public static String getBuglyAppId(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            return bundle.getString("BUGLY_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the App itself as store owner, so every caller asking for the same class gets the same
     * instance for the life of viewModelStore.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        ViewModelProvider provider = new ViewModelProvider(getInstance());
        return provider.get(modelClass);
    }

    /**
     * The key lets several instances of one class coexist; for example, two different keys with
     * the same class give two separate ViewModels.
     */
    public <T extends ViewModel> T getViewModel(String key, Class<T> modelClass) {
        ViewModelProvider provider = new ViewModelProvider(getInstance());
        return provider.get(key, modelClass);
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /**
     * Drops the given context from the activity stack and clears tracked entries.
     * setLoginInfo(null) then removes the push alias and the stored login JSON before the whole
     * SpHelper store selected by false is cleared.
     */
    public void exitLogin(Context context) {
        ActivityStack.getInstance().remove(context);
        ActivityTracker.getInstance().clear();
        getInstance().setLoginInfo(null);
        UserInfoManager.getInstance().clearUserInfo();
        SpHelper.clearAll(false);
    }

    /**
     * Reads UMENG_CHANNEL from the manifest meta-data; when the package lookup fails, it falls
     * back to the fixed exampleChannel string.
     */
    public String getChannel() {
        PackageManager packageManager = super.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(super.getPackageName(),
                    PackageManager.GET_META_DATA);
            return String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "exampleChannel";
    }

    /**
     * Lazy load: the first call parses the stored JSON and caches it. When nothing is stored it
     * returns null without caching, so each later call reads storage again.
     */
    public LoginDataBean getLoginInfo() {
        if (loginInfo == null) {
            String loginInfoStr = SpHelper.getString(false, "user_login_info_key", "");
            if (TextUtils.isEmpty(loginInfoStr)) {
                return null;
            }
            loginInfo = JsonUtils.parseObject(loginInfoStr, LoginDataBean.class);
        }
        return loginInfo;
    }

    /**
     * Keeps memory, storage and push alias in step. Null removes the alias and the stored JSON.
     * Otherwise getLoginInfo returns the info just assigned, so the alias becomes its user id and
     * the bean is saved as JSON. Both push calls pass the same 1000.
     */
    public void setLoginInfo(LoginDataBean info) {
        loginInfo = info;
        if (info == null) {
            JPushInterface.deleteAlias(getApplicationContext(), 1000);
            SpHelper.removeValue(false, "user_login_info_key");
        } else {
            JPushInterface.setAlias(getApplicationContext(), 1000, String.valueOf(getLoginInfo().getUserId()));
            SpHelper.putValue(false, "user_login_info_key", JsonUtils.toJsonString(info));
        }
    }

    public static PromptDialog getTokenInvalidPromptDialog() {
        return tokenInvalidPromptDialog;
    }

    public static void setTokenInvalidPromptDialog(PromptDialog tokenInvalidPromptDialog) {
        App.tokenInvalidPromptDialog = tokenInvalidPromptDialog;
    }

    /**
     * Besides answering, it sets the WebView data directory suffix to the process name, and only
     * in the main process starts X5ProcessInitService. The main process is the one whose name
     * equals the package name.
     */
    public final boolean isMainProcess() {

        String processName = QbSdk.getCurrentProcessName(this);

        WebView.setDataDirectorySuffix(QbSdk.getCurrentProcessName(this));

        if (processName.equals(getPackageName())) {

            startService(new Intent(this, X5ProcessInitService.class));

            return true;

        } else {

            return false;

        }

    }


    public void initX5() {

        // Outside the main process, only the directory suffix set by isMainProcess takes effect.
        if (!isMainProcess()) {
            return;
        }

        // 非wifi情况下，主动下载X5内核
        QbSdk.setDownloadWithoutWifi(true);

        QbSdk.setCoreMinVersion(45912);

        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                new StringBuilder().append("onDownloadFinished: ").append(i);
            }

            @Override
            public void onInstallFinish(int i) {
                new StringBuilder().append("onInstallFinished: ").append(i);
            }

            @Override
            public void onDownloadProgress(int i) {
                new StringBuilder().append("Core Downloading: ").append(i);
            }
        });

        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            // 预初始化x5内核
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
                new StringBuilder().append("onViewInitFinished: ").append(b);
            }

        });

    }

    /**
     * Counts activities between onStart and onStop across the whole app.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        private int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount += 1;
            // Posts only when the count goes from 0 to 1, i.e. when the app comes to the
            // foreground. Example: A starts (1, posts), B starts (2), A stops (1), no post; B
            // stops (0), B starts again (1), posts again.
            if (startedCount == 1) {
                EventBus.getDefault().post(new EventBean("NOTIFY_LOAD_AD_CONFIG", null));
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Balances the increment in onActivityStarted; reaching 0 means no activity is
            // currently started.
            startedCount -= 1;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
}
