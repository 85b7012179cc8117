/*
 * Hosts in-app web pages, PDF documents and raw HTML text, and turns navigations from those pages
 * into native screens, activity results and payments. Callers launch it through the static start,
 * startForResult and startToRedirect methods, which write their settings into the ShowWebViewModel
 * before starting the activity. initData reads those settings back, then resolveUrl builds
 * currentUrl, bindJsExecutor attaches the script bridge, and loadUrl chooses between GET, POST, a
 * form redirect or HTML rendering. Overridden navigations, the starting URL and redirect results
 * pass through interceptURL, which either handles a URL natively or lets the web view load it.
 * Flags set there or in payment callbacks are acted on in onResume, and onDestroy clears the
 * static htmlContent and the view model before the next launch.
 */
package com.belletra.ticket.module.common.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.reflect.TypeToken;
import com.jph.takephoto.model.TResult;
import com.tencent.smtt.sdk.WebView;
import com.belletra.JsonExtensions;
import com.belletra.ticket.application.App;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.AlipayAuthSignRes;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.CouponModel;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.GridBean;
import com.belletra.ticket.model.HotActivityModel;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.response.order.OrderDescDataBean;
import com.belletra.ticket.model.response.order.OrderListItemBean;
import com.belletra.ticket.model.response.people.CrewBean;
import com.belletra.ticket.model.response.submitorder.response.OrderBean;
import com.belletra.ticket.model.response.submitorder.response.OrderDataBean;
import com.belletra.ticket.module.assistant.ValueAddQueryActivity;
import com.belletra.ticket.module.business.HotelListActivity;
import com.belletra.ticket.module.common.activity.web.excutor.EkingExecutorImpl;
import com.belletra.ticket.module.common.activity.web.excutor.JavaScriptExecutor;
import com.belletra.ticket.module.common.presenter.AlipayAuthSignPresenter;
import com.belletra.ticket.module.common.presenter.H5RedirectPresenter;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.module.common.presenter.SubmitAlipayAuthCodePresenter;
import com.belletra.ticket.module.crew.AddCrewActivity;
import com.belletra.ticket.module.flight.FlightListActivity;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.order.PriceDetailActivity;
import com.belletra.ticket.module.user.account.LoginActivity;
import com.belletra.ticket.module.user.account.UserInfoActivity;
import com.belletra.ticket.util.ActivityStack;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.DeviceUtil;
import com.belletra.ticket.util.OrderUtils;
import com.belletra.ticket.util.ParamCodec;
import com.belletra.ticket.util.ShareHelper;
import com.belletra.ticket.util.SpHelper;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.UrlUtil;
import com.belletra.ticket.util.ValueAddHelper;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.NavigationBar;
import com.belletra.ticket.widget.PromptDialog;
import com.belletra.ticket.widget.webview.ReWebView;
import com.belletra.ticket.widget.webview.WebViewChromeClient;

import analytics.UmAnalyticsAgent;
import org.greenrobot.eventbus.EventBus;
import cn.belletra.belletraStore.R;
import collection.CollectionView;
import app.common.JsonUtils;
import app.common.LogUtil;
import contract.AlipayAuthSignView;
import contract.AlipayAuthView;
import view.H5RedirectView;
import download.FileDownloader;
import listener.DownloadListener;
import callback.OrderDetailCallback;
import payauth.PayAuthResult;
import payauth.PayAuthTask;
import collection.CollectionPresenter;
import app.userinfo.UserInfoManager;
import viewmodel.ShowWebViewModel;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Implements the callback interfaces of the presenters created in initData, so their results come
 * back to this activity, and the photo-taking listener used for web file pickers.
 */
public class ShowWebActivity extends BaseActivity implements BaseActivity.TakeListener,
        View.OnClickListener, H5RedirectView,
        AlipayAuthView, AlipayAuthSignView,
        OrderDetailCallback, CollectionView,
        ReWebView.UrlTypeCallback {

    /**
     * Extra key for the hotel room segment. It is returned with result code 2003 when interceptURL
     * catches a hotel page URL.
     */
    public static final String KEY_HOTEL_ROOM_PICK_RESULT = "roomId";

    /**
     * h5内容
     */
    public static String htmlContent;
    /**
     * Holds the URL or HTML text given by the caller. resolveUrl treats it as HTML when
     * TicketHelper finds no link URL for it. The PDF retry and the back-press checks read it again
     * later.
     */
    public String initialUrl;//初始url
    /**
     * Holds the URL that is actually loaded, with login and version parameters added by
     * resolveUrl. It stays null when initialUrl is treated as HTML, and loadUrl then renders
     * htmlContent instead.
     */
    public String currentUrl;
    public String pageTitle;
    public boolean showTitleBar;
    public boolean isPdf;
    public boolean isFullScreenPage;
    public boolean rightImageVisible;
    /**
     * Stores a travel assistant URL that has no userId. onEvent reloads it with the user's id and
     * token after LOGIN_SUCCESS; while it is empty, no reload happens.
     */
    public String lastLoginUrl = "";
    /**
     * Share link for the VIP rights page. interceptURL sets it at most once, and while it is null,
     * showShareDialog builds its link from currentUrl.
     */
    public String vipRightUrl = null;
    /**
     * Redirect parameters from startToRedirect. When this is non-null, loadUrl sends the page
     * through H5RedirectPresenter instead of loading it directly.
     */
    public HashMap<String, Object> postParams;
    /**
     * Parameters given to the web view and the script executor. loadUrl also encodes them as the
     * request body when the view model asks for a POST.
     */
    public HashMap<String, Object> jsParams;
    public ShowWebActivity.PassengerChooseListener passengerListener;
    public ShowWebActivity.AutoRefreshListener refreshListener;
    public boolean htmlOnly;
    public boolean goHomeOnBack;
    public ShowWebViewModel viewModel;
    public H5RedirectPresenter formPresenter;
    public AlipayAuthSignPresenter alipayAuthPresenter;
    public SubmitAlipayAuthCodePresenter orderPresenter;
    public CollectionPresenter dcPresenter;

    public ReWebView webView;
    public TextView pdfLoadingText;
    public TextView htmlTextView;
    public ConstraintLayout pdfLayout;
    public PDFView pdfView;

    /**
     * The login prompt is built lazily and then reused, so a repeated trigger shows the same
     * dialog instead of stacking a second one.
     */
    public PromptDialog dialog;
    private PromptDialog sessionDialog;
    public JavaScriptExecutor jsExecutor;
    /**
     * Set when a page asks for login. onResume reloads the page once and clears the flag;
     * openLoginPage clears it without a reload.
     */
    public boolean pendingLogin = false;
    /**
     * Pieces of the last intercepted app-login URL, split at '?'. Index 1 is the query, which
     * onEvent appends to the reload URL after login.
     */
    public String[] loginUrlParts;
    /**
     * Saved customer-service preference. onPause passes it back to switchCsState after
     * customer-service pages have turned the state off.
     */
    public boolean showCustomerService = true;
    //支付宝支付回调标记
    public boolean pendingAlipayResult = false;
    /**
     * Set when payment began from a collect or cashier page. It is never cleared here, so each
     * onResume while it is set finishes this activity.
     */
    public boolean pendingCollectRefresh = false;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_showweb);
    }

    /**
     * Copies the launch settings written by a start method out of the view model. It then sets up
     * either the PDF viewer or the web view, never both.
     */
    @Override
    public void initData() {
        showCustomerService = SpHelper.getBoolean(true, "isShowCustomerService", true);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        navigationBar.setTitleTextViewShow(true);
        navigationBar.setRightText("关闭");
        navigationBar.setRightTextViewShow(true);
        navigationBar.setRightImageView(R.mipmap.share_pic);
        webView.setUrlTypeCallback(this);
        formPresenter = new H5RedirectPresenter(this, getUIView(), this);
        alipayAuthPresenter = new AlipayAuthSignPresenter(this, getUIView(), this);
        orderPresenter = new SubmitAlipayAuthCodePresenter(this, getUIView(), this);
        dcPresenter = new CollectionPresenter(this, getUIView(), this);
        viewModel = getViewModel(ShowWebViewModel.class);
        initialUrl = viewModel.getUrl();
        pageTitle = viewModel.getTitle();
        showTitleBar = viewModel.isShowTitleBar();
        htmlOnly = viewModel.isHtmlOnly();
        goHomeOnBack = viewModel.isGoHomeOnBack();
        isPdf = viewModel.isPdf();
        rightImageVisible = viewModel.isRightImageVisible();
        postParams = viewModel.getRedirectParams();
        jsParams = viewModel.getJsParams();
        jsExecutor = viewModel.getExecutor();
        passengerListener = viewModel.getPassengerListener();
        refreshListener = viewModel.getRefreshListener();
        navigationBar.setTitle(TextUtils.isEmpty(pageTitle) ? "" : pageTitle);
        // PDF mode returns early: no URL resolution, script bridge or web load happens, and
        // initialUrl is used only as the download path.
        if (isPdf) {
            pdfLayout.setVisibility(View.VISIBLE);
            showPDF(initialUrl);
            return;
        }
        pdfLayout.setVisibility(View.GONE);
        navigationBar.setRightImageViewShow(rightImageVisible);
        // Cashier and passenger-picker pages are flagged as full screen. The picker also notifies
        // its listener before the page starts loading.
        if (initialUrl.contains("h5-cashier")) {
            isFullScreenPage = true;
        }
        if (initialUrl.contains("choosePassenger")) {
            isFullScreenPage = true;
            if (passengerListener != null) {
                passengerListener.onChoosePassenger();
            }
        }
        // The order of these calls matters. resolveUrl fills currentUrl, bindJsExecutor registers
        // the load-finish hook, and only then does loadUrl start the first load, so the hook also
        // sees that first page.
        resolveUrl();
        bindJsExecutor(jsExecutor);
        loadUrl();
    }

    /**
     * Each launcher writes only the settings it takes into the view model and then starts the
     * activity; initData reads them back.
     */
    public static void start(Context context, String title, String url, boolean htmlOnly) {
        ShowWebViewModel viewModel = getViewModel(ShowWebViewModel.class);
        viewModel.setTitle(title);
        viewModel.setUrl(url);
        viewModel.setHtmlOnly(htmlOnly);
        Intent intent = new Intent(context, ShowWebActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, boolean showTitleBar, boolean rightImageViewShow, boolean isPdf, String url, JavaScriptExecutor executor) {
        ShowWebViewModel viewModel = getViewModel(ShowWebViewModel.class);
        viewModel.setTitle(title);
        viewModel.setShowTitleBar(showTitleBar);
        viewModel.setRightImageViewShow(rightImageViewShow);
        viewModel.setPdf(isPdf);
        viewModel.setUrl(url);
        viewModel.setExecutor(executor);
        Intent intent = new Intent(context, ShowWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * Logs an analytics entry only when a track event is given and the URL is one of the two
     * real-name certification pages.
     */
    public static void start(Context context, String title, boolean showTitleBar, String url, String trackEvent) {
        if (!TextUtils.isEmpty(trackEvent) && ValueUtils.isNotEmptyText(url)) {
            if (url.contains("RealNameAuthentication/certificateRealName") || url.contains("RealNameAuthentication/alreadyCertificate")) {
                Analytics.trackSuccessWithDetail("Entry_UserCenter_certification_gotocertificationPage", trackEvent);
            }
        }
        ShowWebViewModel viewModel = getViewModel(ShowWebViewModel.class);
        viewModel.setTitle(title);
        viewModel.setShowTitleBar(showTitleBar);
        viewModel.setUrl(url);
        Intent intent = new Intent(context, ShowWebActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, boolean showTitleBar, boolean rightImageVisible, boolean isPdf, String url) {
        ShowWebViewModel viewModel = getViewModel(ShowWebViewModel.class);
        viewModel.setTitle(title);
        viewModel.setShowTitleBar(showTitleBar);
        viewModel.setRightImageViewShow(rightImageVisible);
        viewModel.setPdf(isPdf);
        viewModel.setUrl(url);
        Intent intent = new Intent(context, ShowWebActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, String url, JavaScriptExecutor executor) {
        ShowWebViewModel viewModel = getViewModel(ShowWebViewModel.class);
        viewModel.setTitle(title);
        viewModel.setUrl(url);
        viewModel.setExecutor(executor);
        Intent intent = new Intent(context, ShowWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * The map goes into jsParams, not postParams. The page therefore loads normally, and the
     * values reach the web view and the executor.
     */
    public static void start(Context context, String title, String url, HashMap<String, Object> postParams) {
        ShowWebViewModel viewModel = getViewModel(ShowWebViewModel.class);
        viewModel.setTitle(title);
        viewModel.setUrl(url);
        viewModel.setJsParams(postParams);
        Intent intent = new Intent(context, ShowWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * Full launcher for a result. The shorter overloads below call it with postRequest and
     * goHomeOnBack set to false and with no executor. When postRequest is true, the map is encoded
     * as the POST body.
     */
    public static void startForResult(Activity activity, String title, String url, HashMap<String, Object> postParams, boolean postRequest, boolean goHomeOnBack, JavaScriptExecutor executor, int requestCode, ShowWebActivity.PassengerChooseListener passengerListener, ShowWebActivity.AutoRefreshListener refreshListener) {
        ShowWebViewModel viewModel = getViewModel(ShowWebViewModel.class);
        viewModel.setTitle(title);
        viewModel.setUrl(url);
        viewModel.setPostRequest(postRequest);
        viewModel.setGoHomeOnBack(goHomeOnBack);
        viewModel.setJsParams(postParams);
        viewModel.setExecutor(executor);
        viewModel.setPassengerListener(passengerListener);
        viewModel.setRefreshListener(refreshListener);
        Intent intent = new Intent(activity, ShowWebActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, String title, String url, HashMap<String, Object> postParams, int requestCode, ShowWebActivity.PassengerChooseListener passengerListener) {
        startForResult(activity, title, url, postParams, false, false, null, requestCode, passengerListener, null);
    }

    public static void startForResult(Activity activity, String title, String url, HashMap<String, Object> postParams, int requestCode) {
        startForResult(activity, title, url, postParams, false, false, null, requestCode, null, null);
    }

    public static void startForResult(Activity activity, String title, String url, HashMap<String, Object> postParams, int requestCode, ShowWebActivity.AutoRefreshListener refreshListener) {
        startForResult(activity, title, url, postParams, false, false, null, requestCode, null, refreshListener);
    }

    /**
     * The RequestParams become postParams, so loadUrl sends this URL through H5RedirectPresenter
     * instead of the web view.
     */
    public static void startToRedirect(Context context, String title, String url, RequestParams params, JavaScriptExecutor executor) {
        ShowWebViewModel viewModel = getViewModel(ShowWebViewModel.class);
        viewModel.setTitle(title);
        viewModel.setUrl(url);
        viewModel.setRedirectParams(params);
        viewModel.setExecutor(executor);
        Intent intent = new Intent(context, ShowWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * Stores no URL of its own. The analytics entry fires only for a non-empty track event and a
     * non-empty map whose project value is vip-right-wx.
     */
    public static void startToRedirect(Context context, String title, RequestParams params, JavaScriptExecutor executor, String trackEvent) {
        if (!TextUtils.isEmpty(trackEvent) && ValueUtils.isNotEmptyMap(params) && "vip-right-wx".equals(params.get("project"))) {
            Analytics.trackSuccessWithDetail("Entry_PLUSVIP_gotoIntroductionPage", trackEvent);
        }
        ShowWebViewModel viewModel = getViewModel(ShowWebViewModel.class);
        viewModel.setTitle(title);
        viewModel.setRedirectParams(params);
        viewModel.setExecutor(executor);
        Intent intent = new Intent(context, ShowWebActivity.class);
        context.startActivity(intent);
    }

    public static void startToRedirect(Context context, String title, RequestParams params, JavaScriptExecutor executor) {
        ShowWebViewModel viewModel = getViewModel(ShowWebViewModel.class);
        viewModel.setTitle(title);
        viewModel.setRedirectParams(params);
        viewModel.setExecutor(executor);
        Intent intent = new Intent(context, ShowWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * Lets TitleUpdateTask reach this activity's navigation bar.
     */
    public static NavigationBar navigationBarOf(ShowWebActivity activity) {
        return activity.navigationBar;
    }

    /**
     * The share icon gets a click listener only when rightImageVisible is set; interceptURL can
     * attach the listener later for VIP rights pages.
     */
    @Override
    public void initListener() {
        setTakeListener(this);
        navigationBar.setRightTextViewClickListener(this);
        navigationBar.setRightImageViewClickListener(rightImageVisible ? this : null);
        // Title and navigation callbacks from the web view go to onReceiveTitle and onOverrideUrl.
        // Image picking opens the photo chooser, whose outcome lands in the takeSuccess, takeFail
        // and takeCancel methods.
        webView.setReceiveTitleCallback((webviewIn, title) -> onReceiveTitle(webviewIn, title));
        webView.setOverrideUrlLoadingCallback((webview, url) -> onOverrideUrl(webview, url));
        webView.setPickerImageCallback(new WebViewChromeClient.HideCallback() {
            @Override
            public void onPickImage() {
                showTakePhoto(true);
            }
        });
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.wv_show);
        pdfLayout = findViewById(R.id.clt_pdf);
        pdfView = findViewById(R.id.pdfView);
        htmlTextView = findViewById(R.id.tv_html_text);
        pdfLoadingText = findViewById(R.id.tv_pdf_loading);
    }

    /**
     * A page title is applied at once only when the caller gave no fixed title. TitleUpdateTask
     * then runs on the UI thread and may replace a fixed title with a different page title.
     */
    private void onReceiveTitle(ReWebView webviewIn, String title) {
        if (TextUtils.isEmpty(pageTitle)) {
            navigationBar.setTitle(title);
        }
        runOnUiThread(new TitleUpdateTask(this, title));
    }

    /**
     * @param url 跳转连接
     */
    private boolean onOverrideUrl(ReWebView wv, String url) {
        // Returning true tells the web view that the URL was handled natively; returning false
        // lets the web view load it.
        return interceptURL(url, wv.getWebView());
    }

    /**
     * 解析url
     */
    public final void resolveUrl() {
        // An empty link from TicketHelper means initialUrl is HTML text. That text goes into
        // htmlContent unless a value is already there, and currentUrl stays null.
        String linkUrl = TicketHelper.getInstance().getLinkUrl(initialUrl);
        if (TextUtils.isEmpty(linkUrl)) {
            htmlContent = (htmlContent == null) ? initialUrl : htmlContent;
        } else {
            currentUrl = linkUrl;
        }
        // These parameters are added only for direct loads, not redirects. Real-name pages other
        // than password retrieval, the simple tour and the travel assistant get login parameters,
        // and every internal URL gets version parameters.
        if (postParams == null && !TextUtils.isEmpty(currentUrl)) {
            boolean acFlag = (currentUrl.contains("usercenter/view?viewcode=RealNameAuthentication")
                    && !currentUrl.contains("RealNameAuthentication/retrievePassword"))
                    || currentUrl.contains("/simpletour/index") || currentUrl.contains("travelassistant/view");
            if (acFlag) {
                //如果是出行助手入口，需要统计
                if (currentUrl.contains("travelassistant/view")) {
                    Analytics.trackSuccessWithDetail("Entry_login_gotoLoginPage", "出行助手入口");
                }
                if (isInternalUrl(currentUrl)) {
                    currentUrl = API.appendLoginParams(this, currentUrl);
                }
            }
            if (isInternalUrl(currentUrl)) {
                currentUrl = API.appendVersionParams(currentUrl, this);
            }
        }
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }
        // Analytics for the simple tour and travel assistant entries are split by login state;
        // isLogin(false) is used so that no prompt is shown.
        if (currentUrl.contains("/simpletour/index")) {
            if (super.isLogin(false)) {
                Analytics.onEvent(this, "clickSimpleTrip_loginEventID");
            } else {
                Analytics.onEvent(this, "clickSimpleTrip_unloginEventID");
            }
        }
        // A travel assistant URL without a userId is remembered so it can be reloaded with
        // credentials once LOGIN_SUCCESS arrives.
        if (currentUrl.contains("travelassistant/view") && !currentUrl.contains("userId")) {
            lastLoginUrl = currentUrl;
            if (super.isLogin(false)) {
                Analytics.onEvent(this, "clickTravelHelper_loginEventID");
            } else {
                Analytics.onEvent(this, "clickTravelHelper_unloginEventID");
            }
        }
        //已登录时为内部url拼接用户信息
        currentUrl = appendLoginToken(currentUrl);
    }

    /**
     * 判断是否需要添加账号信息
     */
    public boolean isInternalUrl(String url) {
        // The checks run in order, so the password-reset exclusion only beats the broader patterns
        // below it. A flyplus/usercenter/api/app/forget/password URL returns false, while any URL
        // containing /simpletour/index returns true.
        if (url.contains("static/ticket-kill/#/discountTicketIndex")) return true;
        if (url.contains("/simpletour/index")) return true;
        if (url.contains("/usercenter/view?viewcode=RealNameAuthentication")) return true;
        if (url.contains("/api/travelassistant/view?viewcode=checkin")) return true;
        if (url.contains("/api/travelassistant/view?viewcode=refund")) return true;
        if (url.contains("viewcode=flightSearch")) return true;
        if (url.contains("api/app/forget/password")) return false;
        return url.contains("flyplus/usercenter/api/")
                || url.contains("studentVerify")
                || url.contains("alipayRealNameUserInfo");
    }

    @Override
    public void onEvent(EventBean eventBean) {
        // After login, the query of the remembered URL is replaced by userId and loginToken,
        // followed by the query of the last app-login URL. Example: 'a/view?x=1' with parts
        // ['b/appLogin','c=2'] becomes 'a/view?userId=U&loginToken=T&c=2'.
        if (eventBean.getFlag().equals("LOGIN_SUCCESS")) {
            if (!TextUtils.isEmpty(lastLoginUrl) && super.isLogin(false)) {
                String url = lastLoginUrl.substring(0, lastLoginUrl.indexOf("?")) + MessageFormat.format("?userId={0}&loginToken={1}", App.getInstance().getLoginInfo().getUserId(), App.getInstance().getLoginInfo().getUserSessionId());
                if (loginUrlParts != null && loginUrlParts.length > 1) {
                    url += "&".concat(loginUrlParts[1]);
                }
                webView.loadUrl(url);
            }
        }
    }

    /**
     * js注入
     */
    public final void bindJsExecutor(JavaScriptExecutor executor) {
        // Without an executor, no bridge is attached and jsParams are not handed to the web view.
        if (executor == null) return;
        webView.setParams(jsParams);
        // EkingExecutorImpl is exposed to page scripts as jsBridge, and any other executor as
        // NativeApi.
        if (executor instanceof EkingExecutorImpl) {
            webView.addJavascriptInterface(executor, "jsBridge");
        } else {
            webView.addJavascriptInterface(executor, "NativeApi");
        }
        // On each finished load, the executor is registered with the web view, context and params,
        // linked to this activity, and then run against the page.
        webView.setOnLoadFinishCallback(webViewSet -> {
            executor.register(webViewSet, getContext(), jsParams);
            executor.setWebActivity(ShowWebActivity.this);
            executor.execute(webViewSet.getWebView());
        });
    }

    /**
     * 加载url
     */
    public final void loadUrl() {
        // The user agent is set before any load, so the first request already carries it.
        webView.setUserAgentString("Android PNAirline/UNIAPP/V10.10.10 Mozilla/5.0 AppleWebKit/605.1.15 Version/13.0.3 Mobile/15E148 Safari/604.1 in_app_not_footer in_app_not_header");
        // Native handlers for the starting URL run first; their result does not stop the load
        // below.
        interceptURL(currentUrl, webView.getWebView());
        LogUtil.debug("webView", "--[interceptURL]-->>>" + stripQuery(currentUrl));
        // With postParams and a URL, the redirect presenter takes over. With only a URL, the view
        // model may skip the load; otherwise jsParams are sent as a query-string POST body or a
        // plain GET follows. With postParams alone, the redirect runs without a URL, and with
        // neither, htmlContent is shown.
        if (postParams != null && !TextUtils.isEmpty(currentUrl)) {
            formPresenter.loadH5Redirect(postParams, currentUrl);
            return;
        }
        if (!TextUtils.isEmpty(currentUrl)) {
            if (!viewModel.isSkipLoad()) {
                if (viewModel.isPostRequest()) {
                    webView.postUrl(currentUrl, ParamCodec.buildQueryString(jsParams).getBytes());
                } else {
                    webView.loadUrl(currentUrl);
                }
            }
        } else if (postParams != null) {
            formPresenter.loadH5Redirect(postParams, null);
        } else {
            // htmlOnly renders into a TextView. Text containing 'html' or 'HTML' is parsed as
            // markup, and anything else is shown as it is.
            if (htmlOnly) {
                webView.setVisibility(View.GONE);
                htmlTextView.setVisibility(View.VISIBLE);
                htmlTextView.setText(!TextUtils.isEmpty(htmlContent) && (htmlContent.contains("html") || htmlContent.contains("HTML")) ? Html.fromHtml(htmlContent) : htmlContent);
            } else {
                // Other HTML is loaded into the web view with an empty base URL, as UTF-8
                // text/html.
                webView.getWebView().loadDataWithBaseURL("", htmlContent, "text/html", "utf-8", null);
            }
        }
    }

    // 日志中去掉查询参数，避免输出登录凭据
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * 页面跳转拦截
     */
    public boolean interceptURL(String url, WebView webview) {
        // The branches are checked in order and the first match wins. A true return means the URL
        // was handled natively. Branches that do not return fall through to the VIP rights check
        // at the end and return false.
        LogUtil.debug("webView", "--[interceptURL]-->>>" + stripQuery(url));
        // An empty URL counts as handled, so nothing is loaded.
        if (TextUtils.isEmpty(url)) return true;
        // The Charset overload of URLDecoder.decode needs API 33, so older devices use the
        // platform-default decode.
        String url2 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ?
                java.net.URLDecoder.decode(url, java.nio.charset.StandardCharsets.UTF_8) :
                java.net.URLDecoder.decode(url);
        // These decoded parameters feed the coupon-pack, passenger and pay branches; the other
        // branches parse the raw URL again.
        Map<String, String> params = com.belletra.ticket.util.UrlUtil.parseParams(url2);
        if (url.contains("www.carrier.example/?search=00")) {
            // The home search link is turned into a JUMP_FIRST event for other screens.
            EventBean bean = new EventBean();
            bean.setFlag("JUMP_FIRST");
            EventBus.getDefault().post(bean);
            return true;
        } else if (url.contains("h5.carrier.example/hot_activity")) {
            // Shows loading and asks the collection presenter for the hot activity, using an empty
            // user id and the session id (or an empty one when logged out).
            getUIView().showLoading(null);
            String sessionId = App.getInstance().getLoginInfo() == null ? "" : App.getInstance().getLoginInfo().getUserSessionId();
            dcPresenter.requestHotActivity("", sessionId);
            return true;
        } else if (url.contains("p.carrier.example/apssalepc/jsp/portal/BaggageDetails.jsp")) {
            // The baggage and meal portal pages are replaced by native-app pages opened in
            // SingleShowWebActivity.
            SingleShowWebActivity.start(getContext(), "luggage",
                    new GridBean("托运行李", "", "", "", "https://h5.carrier.example/nativeApp/baggage.html?iataCode=PN"),
                    "contextName");
            return true;
        } else if (url.contains("p.carrier.example/apssalepc/jsp/portal/food.jsp")) {
            SingleShowWebActivity.start(getContext(), "meals", new GridBean("机上餐食",
                            "", "", "", "https://h5.carrier.example/nativeApp/meals.html?iataCode=PN"),
                    "contextName");
            return true;
        } else if (url.startsWith("tmast://")) {
            // tmast links are handed to whichever app handles them. If starting that app throws,
            // false lets the web view try the URL itself.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else if (url.contains("/airTicketBookingResult")) {
            openAirTicketBooking(url);
            return true;
        } else if (url.contains("/tripast/appLogin") && !isLogin(true)) {
            // This branch only intercepts when isLogin(true) is false. The split URL is kept so
            // onEvent can append its query after login.
            loginUrlParts = url.split("\\?");
            return true;
        } else if (url.contains("action=toUserCenter")) {
            // If MainActivity is on the stack, it is switched to its 'me' tab before this page
            // closes.
            Activity activity = ActivityStack.getInstance().findActivity(MainActivity.class);
            if (activity != null) {
                ((MainActivity) activity).check(R.id.rb_bottom_me);
            }
            finish();
            return true;
        } else if (url.contains("/loginConflicted/applogin")) {
            // A login conflict posts JUMP_LOGIN_ACTION and closes this page.
            EventBean bean = new EventBean();
            bean.setFlag("JUMP_LOGIN_ACTION");
            EventBus.getDefault().post(bean);
            finish();
            return true;
        } else if (url.contains("RealNameAuthentication/alipayRealNameUserInfo")) {
            // 不拦截
        } else if (url.contains("/RealNameAuthentication/alipay/verified")) {
            // Queries the Alipay auth sign for the current user, or for null when logged out. The
            // answer arrives in resultAliPayAuthSign.
            String userId = App.getInstance().getLoginInfo() == null ? null : App.getInstance().getLoginInfo().getUserId();
            alipayAuthPresenter.queryAlipayAuthSign(userId);
            return true;
        } else if (url.contains("flyplus/api/app/redirect?hash=home")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        } else if (url.contains("/tripast/dyoptwo/anc")) {
            //行李增值
            Map<String, String> paramPair = com.belletra.ticket.util.UrlUtil.parseParams(url);
            // The ticket number and the URL-decoded passenger name from the raw query drive the
            // value-add request.
            String ticketNo = paramPair.get("ticketNo");
            String passengerName = com.belletra.ticket.util.UrlUtil.decodeValue(paramPair.get("passengerName"));
            ValueAddHelper.getInstance().requestValueAdd(getContext(), getUIView(), null, ticketNo, passengerName, null, null, null);
            return true;
        } else if (url.contains("/hotel/static/dist/") && !url.contains("/hotel/static/dist/index.html")) {
            // Any hotel page other than index.html carries the picked room as its last path
            // segment, which is returned with code 2003. For '.../hotel/static/dist/88', the extra
            // is '88'.
            Intent intent = new Intent();
            intent.putExtra(KEY_HOTEL_ROOM_PICK_RESULT, url.substring(url.lastIndexOf("/") + 1));
            setResult(2003, intent);
            finish();
            return true;
        } else if (url.contains("action=changeHotel")) {
            // Closes open hotel lists and reopens one for a result. Dates, room count, room id and
            // location come from currentUrl's query, the hotel id from the JSON 'id' in 'params',
            // and the cart id from jsParams.
            ActivityStack.getInstance().finishActivities(HotelListActivity.class);
            String p = com.belletra.ticket.util.UrlUtil.parseParams(url).get("params");
            JSONObject param = JsonUtils.parseJsonObject(p);
            Map<String, String> paramPair = com.belletra.ticket.util.UrlUtil.parseParams(currentUrl);
            String beginday = paramPair.get("beginday");
            String endday = paramPair.get("endday");
            String roomNum = paramPair.get("roomNum");
            String shoppingCartId = jsParams == null ? null : ValueUtils.toSafeString(jsParams.get("shoppingCartId"));
            String hotelLocations = paramPair.get("loca");
            String hotelId = param.getString("id");
            String roomId = paramPair.get("roomId");
            HotelListActivity.startForResult(this, beginday, endday, roomNum, shoppingCartId, hotelLocations, hotelId, roomId);
            return true;
        } else if (url.contains("action=shareProduct")) {
            // Nothing is shared when 'params' is not parseable JSON, but the URL still counts as
            // handled.
            String p = com.belletra.ticket.util.UrlUtil.parseParams(url).get("params");
            JSONObject param = JsonUtils.parseJsonObject(p);
            if (param != null) {
                showShareDialog(param.getString("title"), param.getString("url"),
                        param.getString("content"), param.getString("detail"));
            }
            return true;
        } else if (url.contains("action=toPayInterst")) {
            // Missing or unparseable JSON falls back to an empty object, which leaves the order id
            // and type null.
            String p = com.belletra.ticket.util.UrlUtil.parseParams(url).get("params");
            JSONObject p2 = JsonUtils.parseJsonObject(p);
            JSONObject param = ValueUtils.firstNonNull(p2, new JSONObject());
            String orderId = param.getString("OrderId");
            String orderTypeCode = param.getString("orderTypeCode");
            OrderUtils.queryVipOrder(getContext(), getUIView(), orderId, orderTypeCode);
            return true;
        } else if (url.contains("action=toRealNameAuth")) {
            // Loads the real-name certification page in this same web view instead.
            String realNameAuthUrl = API.userCenterViewUrl(
                    "RealNameAuthentication/certificateRealName");
            webView.loadUrl(realNameAuthUrl);
            return true;
        } else if (url.contains("action=toOrderDetail")) {
            // The coupon items decoded from the 'info' JSON are returned to the caller with result
            // code 5, and the page closes.
            Intent intent = new Intent();
            String info = com.belletra.ticket.util.UrlUtil.parseParams(url).get("info");
            info = URLDecoder.decode(info);
            ArrayList<CouponModel.Item> items = (ArrayList<CouponModel.Item>) JsonExtensions.INSTANCE.fromJsonType(info, new TypeToken<ArrayList<CouponModel.Item>>() {
            }.getType());
            intent.putExtra("items", items);
            setResult(5, intent);
            finish();
        } else if (url.contains("action=toFlightList")) {
            openFlightList(url);
            return true;
        } else if (url.contains("action=toUserInfo")) {
            UserInfoActivity.startForResult(this);
            return true;
        } else if (url.contains("action=toHome")) {
            MainActivity.start(this, 0);
            return true;
        } else if (url.contains("action=toLogin")) {
            // pendingLogin makes onResume reload the page. The login prompt appears only when
            // isLogin(true) returns true.
            pendingLogin = true;
            if (super.isLogin(true)) {
                showLoginDialog();
            }
            return true;
        } else if (url.contains("action=finish")) {
            finish();
            return true;
        } else if (url.contains("action=doneInsurance")) {
            // Each odd occurrence leaves RESULT_CANCELED set, and each even one sets RESULT_OK and
            // closes. Starting from 0, the first call makes the count 1 and stays; the second
            // makes it 2 and finishes.
            setResult(Activity.RESULT_CANCELED, new Intent());
            viewModel.setInsuranceCount(viewModel.getInsuranceCount() + 1);
            if ((viewModel.getInsuranceCount() % 2 == 0)) {
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
            return true;
        } else if (url.contains("action=toCouponPackOrderDetail")) {
            // Builds the coupon-pack order detail URL from the decoded orderNo and productType
            // plus the session token and app version. It opens that URL in a new instance and
            // closes this one.
            String orderNo = params.get("orderNo");
            String productType = params.get("productType");
            String url3 = API.getFlyPlusBaseUrl() + "static/fly-plus-h5/#/couponPack/orderDetail?loginToken=" + App.getInstance().getLoginInfo().getUserSessionId() + "&orderNo=" + orderNo + "&productType=" + productType + "&versionCode=" + DeviceUtil.getVersionName();
            start(context, getString(R.string.my_coupon_order), url3, (JavaScriptExecutor) null);
            finish();
        } else if (url.contains("ticket-kill/v2/#/orderList")) {
            // Both the order list page and the order detail action (the latter except inside
            // weixin links) post PAY_SEE_ACTION.
            EventBean bean = new EventBean();
            bean.setFlag("PAY_SEE_ACTION");
            EventBus.getDefault().post(bean);
            return true;
        } else if (url.contains("action=orderDetail") && !url.contains("weixin://")) {
            EventBean bean = new EventBean();
            bean.setFlag("PAY_SEE_ACTION");
            EventBus.getDefault().post(bean);
            return true;
        } else if (url.contains("action=closeUserPrivacy")) {
            // Publishes false for user privacy before closing.
            mCommonViewModel.getUserPrivacyLiveData().setValue(false);
            finish();
            return true;
        } else if (url.contains("action=selectedPassenger")) {
            // passengerIds is a comma-separated list returned as a String array: '3,7' gives
            // ['3','7'].
            String passengerIds = params.get("passengerIds");
            String[] passengerIdArray = passengerIds.split(",");
            setResult(Activity.RESULT_OK, (new Intent()).putExtra("passengerIds", passengerIdArray));
            finish();
            return true;
        } else if (url.contains("action=addPassenger")) {
            // Opens the add-passenger screen for the decoded countryType.
            String countryType = params.get("countryType");
            AddCrewActivity.start(context, countryType, false, null, null, false, null, null);
        } else if (url.contains("action=editPassenger")) {
            // crewInfo is URL-decoded again and parsed into a CrewBean. That bean and its version
            // prefill the edit screen.
            String countryType = params.get("countryType");
            String crewInfo = params.get("crewInfo");
            crewInfo = URLDecoder.decode(crewInfo);
            CrewBean the = JsonExtensions.INSTANCE.fromJsonToken(crewInfo, new TypeToken<CrewBean>() {
            });
            AddCrewActivity.start(context, countryType, false, the, the.version, false, null, null);
        } else if (url.contains("action=toPayActivity")) {
            // Rebuilds an order from the flattened query keys before opening payment. Each support
            // flag is true only for the exact text 'true'.
            boolean isHome = Boolean.parseBoolean(params.get("isHome"));
            boolean supportWx = params.get("airCompany[PAY_SUPPORT_WECHAT]").equals("true");
            boolean supportAlipay = params.get("airCompany[PAY_SUPPORT_ALI]").equals("true");
            boolean supportYee = params.get("airCompany[PAY_SUPPORT_YEE]").equals("true");
            boolean supportYlPay = params.get("airCompany[PAY_SUPPORT_HFPAY]").equals("true");
            boolean supportUnionPay = params.get("airCompany[PAY_SUPPORT_CUP]").equals("true");
            boolean supportCashierPay = params.get("airCompany[PAY_SUPPORT_CASHIER]").equals("true");
            String iataCode = params.get("airCompany[iatacode]");
            String yeepayRuleTip = params.get("airCompany[PAY_SUPPORT_YEE_RULETIP]");
            String yeepayRulePath = params.get("airCompany[PAY_SUPPORT_YEE_RULETIP_PATH]");
            String orderNo = params.get("order[orderNo]");
            String orderStatus = params.get("order[orderStatus]");
            String payEndTime = params.get("payEndTime");
            String totalPrice = params.get("totalPrice");
            OrderDataBean result = new OrderDataBean();
            result.setPayEndTime(payEndTime);
            result.setTotalPrice(totalPrice);
            result.setOrder(new OrderBean());
            result.getOrder().setOrderNo(orderNo);
            result.getOrder().setOrderStatus(orderStatus);
            TicketHelper.getInstance().startPayActivityWithSupports(this, result, "1", supportWx,
                    supportAlipay, supportYee, supportYlPay, supportCashierPay, supportUnionPay,
                    iataCode, yeepayRuleTip, yeepayRulePath, isHome);
            return true;
        } else if (url.contains("selectCoupon") || url.contains("myCoupon")) {
            // 不拦截
        } else if (url.startsWith("umanalytics")) {
            //友盟url拦截
            try {
                // Analytics URLs are passed, together with the web view, to the agent. A failure
                // is printed, but the URL still counts as handled.
                UmAnalyticsAgent.getInstance(getContext()).execute(url, webview);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("member_luggage_to_plus")) {
            TicketHelper.getInstance().openVipRightWeb(getContext(), "WIP福利或者会员秒杀");
            return true;
        } else if (url.contains("member_luggage_to_baggage")) {
            ValueAddQueryActivity.start(getContext(), null, null, pageTitle);
            return true;
        } else if (url.contains("im.partner.example/h5cs/web/index.html")) {
            // Customer-service pages turn the state off; onPause restores the saved preference.
            switchCsState(false);
        } else if (url.contains("im.partner.example/h5cs/mobile/index.html")) {
            switchCsState(false);
        } else if (url.contains("https://wx.tenpay.com")) {
            // 不拦截
        } else if (url.contains("https://mclient.alipay.com")) {
            // Mobile Alipay cashier URLs go to the SDK interceptor, whose return value decides
            // whether the web view loads them.
            return payByAlipayInterceptor(url);
        } else if (url.contains("center.carrier.example") || url.contains("book.carrier.example")) {
            // On the center and book hosts, native/home closes the page and native/involidLogin
            // acts like action=toLogin. native/login shows the session dialog, and auth pages
            // prompt an upgrade only for unverified users. Other URLs on these hosts fall through.
            if (url.contains("center.carrier.example/native/home") || url.contains("book.carrier.example/native/home")) {
                finish();
                return true;
            } else if (url.contains("center.carrier.example/native/involidLogin") || url.contains("book.carrier.example/native/involidLogin")) {
                pendingLogin = true;
                if (super.isLogin(true)) {
                    showLoginDialog();
                }
                return true;
            } else if (url.contains("center.carrier.example/native/login") || url.contains("book.carrier.example/native/login")) {
                showSessionExpiredDialog();
                return true;
            } else if (isLoginUrl(url)) {
                openLoginPage(url, Boolean.FALSE);
                return true;
            } else if (isAuthUrl(url)) {
                showUpgradeDialog(url, false);
                return true;
            }
        }
        if (url.contains("/static/vip-right/index.html") && !url.contains("product-killActivity") && vipRightUrl == null) {
            navigationBar.setRightImageViewShow(true);
            navigationBar.setRightImageViewClickListener(this);
            String[] vipRightSplites = url.split("/static/vip-right/index.html");
            vipRightUrl = vipRightSplites[0].concat("/static/vip-right/index.html#/product-desc/action?active=yes");
        }
        return false;
    }


    public boolean isCenterDomain(String url) {
        // A null URL is never on the center domain.
        if (url == null) {
            return false;
        }
        return url.contains("center.carrier.example");
    }

    public final void openAirTicketBooking(String url) {
        // Search date and three-letter city codes come from the URL query; both codes must resolve
        // to known cities.
        Map<String, String> params = com.belletra.ticket.util.UrlUtil.parseParams(url);
        String beginDate = params.get("searchDate");
        String originCode = params.get("begainCityCode");
        String destinationCode = params.get("endCityCode");
        CityItemBean originItem = TicketHelper.getInstance().findCityByCode3(originCode);
        CityItemBean destinationItem = TicketHelper.getInstance().findCityByCode3(destinationCode);
        if (TextUtils.isEmpty(beginDate)
                || TextUtils.isEmpty(originCode)
                || TextUtils.isEmpty(destinationCode)
                || originItem == null
                || destinationItem == null) {
            getUIView().showToast("参数获取错误");
        } else {
            // SINGLE_TOP reuses a flight list already on top of the stack instead of stacking
            // another one.
            Intent intent = new Intent(this, FlightListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("type", "1");
            intent.putExtra("beginDate", beginDate);
            intent.putExtra("beginCity", originCode);
            intent.putExtra("backDate", "");
            intent.putExtra("endCity", destinationCode);
            // countryType is "0" only when both cities are domestic and "1" otherwise. The title
            // joins the city names, e.g. "A-B", and the adult count is fixed at one.
            boolean home = originItem.isHome() &&
                    destinationItem.isHome();
            intent.putExtra("countryType", home ? "0" : "1");
            String t = originItem.getCity() + "-" + destinationItem.getCity();
            intent.putExtra("title", t);
            intent.putExtra("adt_num", 1);
            // The prepared intent is handed to NewsPresenter.showRouteHint instead of being
            // started here.
            NewsPresenter.showRouteHint(originCode, destinationCode, Boolean.FALSE, intent, getContext());
        }
    }

    public final void openFlightList(String url) {
        Intent intent = new Intent(this, FlightListActivity.class);
        Map<String, String> params = com.belletra.ticket.util.UrlUtil.parseParams(url);
        intent.putExtra("beginCity", params.get("beginCity"));
        intent.putExtra("beginDate", params.get("beginDate"));
        intent.putExtra("endCity", params.get("endCity"));
        intent.putExtra("type", params.get("type"));
        // Missing passenger counts default to one adult, zero children and zero infants before
        // integer conversion; e.g. an absent 'adt' gives 1.
        intent.putExtra("adt_num", ValueUtils.toIntSafe(ValueUtils.firstNonNull(params.get("adt"), "1")));
        intent.putExtra("cnn_num", ValueUtils.toIntSafe(ValueUtils.firstNonNull(params.get("cnn"), "0")));
        intent.putExtra("inf_num", ValueUtils.toIntSafe(ValueUtils.firstNonNull(params.get("inf"), "0")));
        intent.putExtra("useInterest", params.get("activityTag"));
        startActivity(intent);
    }

    public final void showLoginDialog() {
        // Skips the prompt while the activity is finishing.
        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
            if (dialog == null) {
                dialog = new PromptDialog.Builder(getContext())
                        .setTitle(R.string.login_tip)
                        .setMessage(R.string.login_tip_content)
                        .setCancelable(false)
                        .setLeftButton(R.string.str_sure, (di, view) -> {
                            // Confirming closes this page, clears the login, and opens the login
                            // screen with SINGLE_TOP.
                            ClickDebouncer.debounceClick(view);
                            di.dismiss();
                            finish();
                            App.getInstance().exitLogin(getContext());
                            LoginActivity.start(getContext(), Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }).create();
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public final void showSessionExpiredDialog() {
        // The current page is reloaded first, then the user is told the session expired. The
        // dialog is created once and reused.
        loadUrl();
        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
            if (sessionDialog == null) {
                sessionDialog = new PromptDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessageHtml("当前会话过期了，已重新进入活动页面。")
                        .setCancelable(false)
                        .setLeftButton("知道了", (di, view) -> {
                            ClickDebouncer.debounceClick(view);
                            di.dismiss();
                        }).create();
            }
            if (!sessionDialog.isShowing()) {
                sessionDialog.show();
            }
        }
    }

    public final void showShareDialog(String title, String url, String content, String content2) {
        // The icon and label arrays are parallel, so their orders must match.
        int[] icons = new int[]{
                R.mipmap.share_wx_pic,
                R.mipmap.share_wxfriend_pic,
                R.mipmap.share_linkcopy_pic
        };
        String[] texts = new String[]{
                getResources().getString(R.string.share_wx),
                getResources().getString(R.string.share_wx_f),
                getResources().getString(R.string.share_copy)
        };
        // The link falls back to the given url, then to vipRightUrl, then to currentUrl plus
        // '&active=yes'. An empty title uses the navigation bar text, and empty content uses the
        // default share text.
        String shareUrlText = vipRightUrl == null ? currentUrl.concat("&active=yes") : vipRightUrl;
        String shareTitle = TextUtils.isEmpty(title) ? navigationBar.getTitleTextView().getText().toString() : title;
        String shareContent = TextUtils.isEmpty(content) ? getResources().getString(R.string.share_content_skill) : content;
        String shareLinkUrl = TextUtils.isEmpty(url) ? shareUrlText : url;
        ShareHelper.showSharePopup(webView, icons, texts, shareTitle, shareContent, shareLinkUrl, content2);
    }

    public final boolean payByAlipayInterceptor(String url) {
        // payInterceptorWithUrl reports whether the SDK took over the URL; payment results arrive
        // later in the callback.
        PayTask pay = new PayTask(this);
        boolean isIntercepted = pay.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                // 支付结果返回之后的处理
                final String url = result.getReturnUrl();
                final String code = result.getResultCode();
                // Views are touched only after moving to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 判断resultCode是否代表支付成功
                        if (TextUtils.equals(code, AppResources.getString2(R.string.pay_result_code1))) {
                            // On success, a return URL for the user center switches MainActivity
                            // to the 'me' tab and closes. A pay-redirect URL goes back through the
                            // form presenter with its query removed, and any other URL loads in
                            // the web view.
                            if (!TextUtils.isEmpty(url)) {
                                LogUtil.debug("webView", "--[ RETURN-URL]-->>>" + stripQuery(url));
                                if (url.contains("action=toUserCenter")) {
                                    Activity activity = ActivityStack.getInstance().findActivity(MainActivity.class);
                                    if (activity != null) ((MainActivity) activity).check(R.id.rb_bottom_me);
                                    finish();
                                } else if (url.contains("xproduct/pay/redirect")) {
                                    formPresenter.loadH5Redirect(null, url.split("\\?")[0]);
                                } else {
                                    webView.loadUrl(url);
                                }
                            }
                        } else if (TextUtils.equals(code, getResources().getString(R.string.pay_result_code2))) {
                            // Processing and all other codes both force-reload the page; only the
                            // toast differs.
                            getUIView().showToast(R.string.pay_result_suring);
                            webView.loadUrl("javascript:window.location.reload(true)");
                        } else {
                            getUIView().showToast(R.string.pay_result_cancle);
                            webView.loadUrl("javascript:window.location.reload(true)");
                        }
                    }
                });

            }

        });
        return isIntercepted;
    }

    /**
     * 显示pdf
     */
    public void showPDF(String url) {
        // The retry listener is cleared first, so taps during a retry cannot start another
        // download.
        pdfLoadingText.setOnClickListener(null);
        showLoading();
        download(url);
    }

    /**
     * Each download gets a cache file name built from the current time plus a random UUID, so
     * retries do not clash with earlier files.
     */
    public void download(String path) {
        String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".pdf";
        File tempFile = new File(getExternalCacheDir(), fileName);
        new FileDownloader().download(path, tempFile, new DownloadListener() {

            @Override
            public void onFail() {
                // A failure turns the loading text into a tap-to-retry prompt, and retryLoad
                // downloads initialUrl again.
                pdfLoadingText.setText("加载失败\n\n触摸重试");
                pdfLoadingText.setOnClickListener(ShowWebActivity.this::retryLoad);
            }

            @Override
            public void onComplete() {
                hideLoading();
            }

            @Override
            public void onSuccess(InputStream in) {
                // The downloaded stream is handed straight to the viewer.
                showPDF(in);
            }
        });

    }

    private void retryLoad(View view) {
        showPDF(initialUrl);
    }

    public void showLoading() {
        pdfLoadingText.setText("加载中...");
        pdfLoadingText.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        pdfLoadingText.setVisibility(View.GONE);
    }

    /**
     * The right button opens the real-name certification page, using the tracking label for
     * activity entries.
     */
    public void showUpgradeDialog(String url, boolean isGift) {
        new PromptDialog.Builder(getContext()).setTitle("活动提示").setMessageHtml("您需要升级为飞行加实名认证会员才能参与该活动~~！")
                .setLeftButton("算了吧", null).setRightButton("立刻升级", (di, view) ->
                        start(getContext(), null, false, API.userCenterViewUrl("RealNameAuthentication/certificateRealName"), "活动入口"))
                .create().show();
    }

    public void showPDF(InputStream inputStream) {
        pdfView.fromStream(inputStream).load();
    }

    public void showPDF(File file) {
        pdfView.fromFile(file).load();
    }

    @Override
    public void onClick(View v) {
        // Clicks are debounced before dispatch: the share icon opens sharing with all defaults,
        // and the close text finishes the page.
        ClickDebouncer.debounceClick(v);
        int id = v.getId();
        if (id == R.id.navigation_bar_iv_right) {
            showShareDialog(null, null, null, null);
        } else if (id == R.id.navigation_bar_tv_right) {
            finish();
        }
    }

    @Override
    public void onPause() {
        // The web view is paused before the base class runs.
        if (webView != null) {
            webView.onPause();
        }
        switchCsState(showCustomerService);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // A center-domain page whose title contains the reservation text closes immediately
        // instead of going back.
        if (isCenterDomain(currentUrl) && navigationBar.getTitleTextView().getText() != null && navigationBar.getTitleTextView().getText().toString().contains("航司预约飞")) {
            finish();
            return;
        }
        // Alipay QR and collect pages are matched on the decoded currentUrl. Back then calls
        // finishActivity(2455), which ends an activity this one started for result with that code,
        // without navigating.
        ArrayList<String> shouldIgnoreHtml = new ArrayList<>();
        shouldIgnoreHtml.add("qr.alipay.com");
        shouldIgnoreHtml.add("collect.alipay.com");
        boolean shouldIgnore = false;
        if (currentUrl != null) {
            for (String item : shouldIgnoreHtml) {
                shouldIgnore = URLDecoder.decode(currentUrl).contains(item);
                if (shouldIgnore) break;
            }
        }
        if (shouldIgnore) {
            finishActivity(2455);
            return;
        }
        // Passenger pickers close on back.
        if (initialUrl.contains("choosePassenger")) {
            finish();
            return;
        }
        // goHomeOnBack opens MainActivity and closes this page.
        if (goHomeOnBack) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // Otherwise back walks the web history first and only leaves the activity when there is
        // none.
        if (webView.getWebView().canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void pickUp() {
    }

    @Override
    public void productInfo(String info) {
    }

    @Override
    public void takeSuccess(Uri uri) {
        try {
            // The file URI is converted to a File. A malformed URI hands null to the web view's
            // picker instead.
            File file = new File(new URI(uri.toString()));
            webView.setPickedFile(file);
        } catch (URISyntaxException | IllegalArgumentException e) {
            e.printStackTrace();
            webView.setPickedFile(null);
        }
    }

    @Override
    public void takeSuccess(File file) {
        webView.setPickedFile(file);
    }

    public void takeSuccess(TResult result) {
        // The compressed image path is used, not the original one.
        File file = new File(result.getImage().getCompressPath());
        webView.setPickedFile(file);
    }

    public void takeFail() {
        webView.setPickedFile(null);
    }

    @Override
    public void takeCancel() {
        webView.setPickedFile(null);
    }

    @Override
    public void onDestroy() {
        // htmlContent is static, and resolveUrl keeps any non-null value, so it is cleared here.
        // The view model is cleared as well, so the next launch starts fresh.
        DoneTask.INSTANCE.stop();
        htmlContent = null;
        if (webView != null) {
            webView.destroy();
        }
        ShowWebViewModel viewModel = getViewModel(ShowWebViewModel.class);
        viewModel.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        // A pending login reloads the page once, using the currentUrl resolved in initData.
        if (pendingLogin) {
            loadUrl();
            pendingLogin = false;
        }
        if (pendingAlipayResult) {
            DoneTask.INSTANCE.start(webView);
            pendingAlipayResult = false;
        }
        // Finishes through ActivityStack while the collect refresh flag stays set.
        if (pendingCollectRefresh) {
            ActivityStack.getInstance().finishActivity(this);
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the user-info screen returns, the page's isDone script function is called.
        if (requestCode == UserInfoActivity.resultCode) {
            String js = "javascript: isDone()";
            webView.loadUrl(js);
        }
    }

    @Override
    public void toAlipay() {
        pendingAlipayResult = true;
        // Collect and cashier pages also mark this page to close on resume and trigger the
        // caller's auto-refresh.
        if (initialUrl.contains("collect.alipay.com") || initialUrl.contains("h5-cashier")) {
            pendingCollectRefresh = true;
            AutoRefreshListener refresh = refreshListener;
            if (refresh != null) {
                refresh.autoRefresh();
            }
        }
    }

    /**
     * Login parameters are added only to internal URLs and only when login info exists; other URLs
     * pass through unchanged.
     */
    public String appendLoginToken(String url) {
        if (!isInternalUrl(url)) {
            return url;
        }
        return App.getInstance().getLoginInfo() == null ? url : API.appendLoginParams(this, url);
    }

    @Override
    public void resultH5Redirect(String url) {
        // Redirect results run through the native handlers first and load only when nothing
        // handled them.
        if (!interceptURL(url, webView.getWebView())) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void redirect(String url) {
        resultH5Redirect(url);
    }

    @Override
    public void resultAliPayAuthSign(AlipayAuthSignRes result) {
        // Starts Alipay authorization with the session string from the sign response.
        doAlipayAuthSign(result.getData().getResult());
    }

    public final void doAlipayAuthSign(String orderSession) {
        PayAuthTask authTask = new PayAuthTask(this, orderSession);
        // On success, the auth code is submitted for the current user, and the answer arrives in
        // onSubmitAlipayAuthCodeResponse.
        authTask.auth(new PayAuthTask.PayAuthCallback() {
            @Override
            public void onSuccess(PayAuthResult result) {
                String userId = App.getInstance().getLoginInfo() == null ? null : App.getInstance().getLoginInfo().getUserId();
                orderPresenter.submitAlipayAuthCode(userId, result.getAuthCode());
            }

            @Override
            public void onFailure(PayAuthResult result) {
            }
        });
    }

    @Override
    public void resultOrderDetail(OrderDescDataBean data, int switchNo, OrderListItemBean order) {
        // Opens the price detail with the order data and closes this page.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderDescData", data);
        actionStart(this, PriceDetailActivity.class, bundle);
        finish();
    }

    @Override
    public void onSubmitAlipayAuthCodeResponse(String resultCode, String resultDescribe) {
        // "00000" means success. Otherwise the server's description is shown, or a default message
        // when it is empty.
        if ("00000".equals(resultCode)) {
            new PromptDialog.Builder(getContext()).setTitle("提示").setMessageHtml("支付宝认证成功")
                    .setLeftButton("好的", null).create().show();
        } else {
            new PromptDialog.Builder(getContext()).setTitle("提示").setMessageHtml(TextUtils.isEmpty(resultDescribe)
                    ? "支付宝认证失败,请稍后再试！" : resultDescribe
            ).setLeftButton("我知道了", null).create().show();
        }
    }

    public void getDcPath(HotActivityModel data) {
        // Requests the hot activity with an empty user id and the session id, or an empty one when
        // logged out.
        String userId = "";
        String sessionId = App.getInstance().getLoginInfo() == null ? "" : App.getInstance().getLoginInfo().getUserSessionId();
        dcPresenter.requestHotActivity(userId, sessionId);
    }

    public boolean isLoginUrl(String url) {
        return url.contains("center.carrier.example/native/login")
                || url.contains("book.carrier.example/native/login");
    }

    public boolean isAuthUrl(String url) {
        // Users who are already verified never get the upgrade prompt, so only unverified users
        // hit the auth branch.
        boolean isVerify = UserInfoManager.getInstance().isUserAuth2();
        if (isVerify) {
            return false;
        }
        return url.contains("center.carrier.example/native/auth")
                || url.contains("book.carrier.example/native/auth");
    }

    public void openLoginPage(String url, Boolean force) {
        // pendingLogin is cleared so onResume does not reload the page after the login screen
        // returns.
        pendingLogin = false;
        LoginActivity.start(getContext(), Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /**
     * Called from initData when the page is a passenger picker.
     */
    public interface PassengerChooseListener {
        void onChoosePassenger();
    }

    /**
     * Called from toAlipay for collect and cashier pages.
     */
    public interface AutoRefreshListener {
        void autoRefresh();
    }
}
