/*
 * Tests for ShowWebActivity, reached from the Me, assistant and flight-list screens. They check
 * the URL the embedded WebView was told to load and how its JavaScript bridge and WebViewClient
 * answer. setUp keeps the port returned by startServer: it builds the expected URLs and is also
 * the target of call(), which posts forms straight to the server. login gets an SMS code from the
 * server, logs in with it and installs the resulting bean in App, so the screens find a user.
 * Helpers find the WebView, a text or the top window, and pageLoaded tells the client a page has
 * finished.
 */
package com.belletra.ticket.module.common.activity.web;

import android.view.View;
import android.view.ViewGroup;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.application.App;
import com.belletra.ticket.model.response.login.LoginDataBean;
import com.belletra.ticket.module.index.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.belletra.belletraStore.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    /**
     * Port of the local server, set again for each test and used both for expected URLs and for
     * direct calls.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        port = AppRun.startServer();
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    private String call(String path, String form) throws Exception {
        // path is appended after the root, so callers pass it without a leading slash.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            // The form goes out as given: callers pass key=value pairs joined by &, already
            // encoded.
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an HTTP error status, so a failing call fails the test instead
        // of returning a body.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            // The body is decoded as UTF-8, matching the encoding of the request.
            return b.toString("UTF-8");
        }
    }

    private LoginDataBean login(String mobile) throws Exception {
        // Asks the server to issue a code for the number; the test endpoint then returns that code
        // under content.code.
        call("sms/code", "codeType=mobile&target=" + mobile);
        JsonObject sms = new Gson().fromJson(call("__stub/sms", "target=" + mobile), JsonObject.class);
        String code = sms.getAsJsonObject("content").get("code").getAsString();
        // slogin logs in with the SMS code in the password field.
        String answer = call("user/login", "loginType=slogin&loginName=" + mobile + "&password=" + code);
        // Only the response's content object is mapped onto LoginDataBean.
        LoginDataBean bean = new Gson().fromJson(new Gson().fromJson(answer, JsonObject.class).get("content"), LoginDataBean.class);
        // Installing the bean in App is what makes the screens treat the user as logged in.
        App.getInstance().setLoginInfo(bean);
        return bean;
    }

    private MainActivity meTab() {
        MainActivity main = AppRun.launch();
        main.findViewById(R.id.rb_bottom_me).performClick();
        AppRun.run(500);
        return main;
    }

    public static android.webkit.WebView systemWebView(View v) {
        // Returns the first android.webkit.WebView in depth-first order whatever its visibility,
        // or null if there is none; HelpCenterTest also uses it.
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = systemWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void accountSettingLoadsTheServersPageWithTheLoginParameters() throws Exception {
        LoginDataBean me = login("13800138001");
        MainActivity main = meTab();
        main.findViewById(R.id.tv_account_setting).performClick();
        ShowWebActivity web = AppRun.follow(main, ShowWebActivity.class);
        String url = shadowOf(systemWebView(web.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://localhost:" + port + "/"));
        // The page is chosen through the viewcode parameter, and the user's id and session are
        // added as parameters too.
        assertTrue(url, url.contains("viewcode=RealNameAuthentication/userSetting"));
        assertTrue(url, url.contains("userId=" + me.getUserId()));
        // loginToken carries the userSessionId here, unlike the bridge's token further on.
        assertTrue(url, url.contains("loginToken=" + me.getUserSessionId()));
    }

    @Test
    public void withoutLoginTheLoginParametersGoEmpty() {
        App.getInstance().setLoginInfo(null);
        MainActivity main = meTab();
        main.findViewById(R.id.tv_account_setting).performClick();
        ShowWebActivity web = AppRun.follow(main, ShowWebActivity.class);
        String url = shadowOf(systemWebView(web.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.contains("viewcode=RealNameAuthentication/userSetting"));
        // Without a user, both parameters are still present, each with an empty value.
        assertTrue(url, url.contains("userId=&loginToken=&"));
    }
    /** Clicks the row showing the given text: the text's nearest ancestor that takes clicks. */
    static void clickText(View root, String text) {
        View v = withText(root, text);
        // A missing text throws AssertionError with the text, so the test fails right here.
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppRun.run(500);
    }

    static View withText(View v, String text) {
        // Matches the exact string, with no visibility check, unlike the text helper in
        // HotelSaleTest.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The page has loaded: the web view's client hears it as from the engine. */
    public static android.webkit.WebView pageLoaded(android.app.Activity web) {
        android.webkit.WebView sys = systemWebView(web.getWindow().getDecorView());
        // The WebView does not load pages under Robolectric, so onPageFinished is called directly
        // with the last loaded URL to start the page's setup.
        shadowOf(sys).getWebViewClient().onPageFinished(sys, shadowOf(sys).getLastLoadedUrl());
        AppRun.run(300);
        return sys;
    }

    @Test
    public void checkInShareAndJpMemberBridgesAnswerThePage() throws Exception {
        LoginDataBean me = login("13800138003");
        MainActivity main = meTab();
        // check-in from the assistant tab: the page asks the bridge for the session token
        main.findViewById(R.id.rb_bottom_server).performClick();
        AppRun.run(1500);
        clickText(main.getWindow().getDecorView(), "网上值机");
        ShowWebActivity checkIn = AppRun.follow(main, ShowWebActivity.class);
        android.webkit.WebView sys = pageLoaded(checkIn);
        // The bridge is looked up under the name "NativeApi", the name the page uses in
        // JavaScript.
        Object bridge = shadowOf(sys).getJavascriptInterface("NativeApi");
        // Calls the bridge by reflection with the JSON argument a page would send, including its
        // callbackId.
        bridge.getClass().getMethod("getAccessToken", String.class).invoke(bridge, "{\"callbackId\":\"cb7\"}");
        AppRun.run(300);
        // The bridge answers by loading a javascript: URL, so the last loaded URL holds the
        // callback.
        String answer = shadowOf(sys).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:nativeCallBack("));
        // The token handed to the page is the otaSessionId, and the callbackId comes back
        // unchanged.
        assertTrue(answer, answer.contains("\"token\":\"" + me.getOtaSessionId() + "\""));
        assertTrue(answer, answer.contains("\"callbackId\":\"cb7\""));
        // the page shares a product
        String share = "http://localhost:" + port + "/flyplus/static/checkin/index.html?action=shareProduct&params="
                + "{\"title\":\"rules\",\"url\":\"http://localhost:" + port + "/flyplus/static/checkin/share.html\",\"content\":\"see\"}";
        // A shareProduct action URL is taken by the client, which returns true and opens a share
        // popup.
        boolean taken = shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys, share);
        AppRun.run(300);
        View popup = topWindow();
        android.widget.GridView grid = AppRun.find(popup, android.widget.GridView.class);
        assertTrue(taken);
        // getView builds the cell for item 2, whose click copies the share URL to the clipboard.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        AppRun.run(300);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) checkIn.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("http://localhost:" + port + "/flyplus/static/checkin/share.html", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Shares again to get a fresh popup for the second option.
        shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys, share);
        AppRun.run(300);
        grid = AppRun.find(topWindow(), android.widget.GridView.class);
        // WeChat (its app is not on this device): the SDK is asked, and the popup closes
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        AppRun.run(300);
        // After item 0 is clicked, the top window no longer holds a GridView, so the popup is
        // gone.
        assertEquals(null, AppRun.find(topWindow(), android.widget.GridView.class));
        checkIn.finish();

        // JP member card from the me tab: the page binds the card, then tells the bridge
        main.findViewById(R.id.rb_bottom_me).performClick();
        AppRun.run(800);
        // The Me tab shows the unbound state before the card is bound.
        assertEquals("未绑定", ((android.widget.TextView) main.findViewById(R.id.tv_jp_bind_state)).getText().toString());
        main.findViewById(R.id.ll_jp_card).performClick();
        ShowWebActivity jp = AppRun.follow(main, ShowWebActivity.class);
        sys = pageLoaded(jp);
        call("sms/code", "codeType=mobile&target=13800138003");
        String code = new Gson().fromJson(call("__stub/sms", "target=13800138003"), JsonObject.class)
                .getAsJsonObject("content").get("code").getAsString();
        // Binds the card on the server directly, as the page would; the app learns of it only
        // through the bridge call below.
        call("user/bindJp", "loginType=slogin&loginName=13800138003&password=" + code + "&cid=88001234&cLoginPsw=jp123456");
        bridge = shadowOf(sys).getJavascriptInterface("NativeApi");
        // bindJinPeng takes no argument, and after it the Me tab refreshes and shows the bound
        // state.
        bridge.getClass().getMethod("bindJinPeng").invoke(bridge);
        AppRun.run(1500);
        assertEquals("已绑定", ((android.widget.TextView) main.findViewById(R.id.tv_jp_bind_state)).getText().toString());
    }

    @Test
    public void refundRulesPageComesThroughTheRedirectAndH5PayStaysUnpaid() throws Exception {
        MainActivity main = meTab();
        main.findViewById(R.id.rb_bottom_index).performClick();
        AppRun.run(1000);
        // Searches with the form's default values.
        main.findViewById(R.id.bv_confirm_find).performClick();
        AppRun.run(500);
        com.belletra.ticket.module.flight.FlightListActivity list = AppRun.follow(main, com.belletra.ticket.module.flight.FlightListActivity.class);
        AppRun.run(1500);
        AppRun.layout(list, 1600);
        android.widget.ExpandableListView elv = AppRun.find(list.getWindow().getDecorView(), android.widget.ExpandableListView.class);
        // The header count is the adapter position of the first group, so this expands the first
        // flight.
        elv.performItemClick(null, elv.getHeaderViewsCount(), 0);
        AppRun.run(500);
        // Lays out and runs twice, so the expanded rows exist and are measured before the rule
        // link is searched.
        AppRun.layout(list, 1600);
        AppRun.run(300);
        AppRun.layout(list, 1600);
        withText(list.getWindow().getDecorView(), list.getString(R.string.update_rule)).performClick();
        AppRun.run(300);
        ShowWebActivity web = AppRun.follow(list, ShowWebActivity.class);
        AppRun.run(1500);
        android.webkit.WebView sys = systemWebView(web.getWindow().getDecorView());
        String page = shadowOf(sys).getLastLoadedUrl();
        // The rules link lands on the refund page, reached after the redirect.
        assertTrue(page, page.startsWith("http://localhost:" + port + "/flyplus/static/refund/index.html"));
        sys = pageLoaded(web);
        // Once the page has finished, the activity renders it through renderApp with data that
        // includes the flight number.
        String js = shadowOf(sys).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:renderApp(") && js.contains("PN6201"));
        // H5 pay: the page goes to the Alipay cashier
        boolean pay = shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys,
                "https://mclient.alipay.com/cashier/mobilepay.htm?alipay_exterface_invoke_assign_target=invoke_1&alipay_exterface_invoke_assign_sign=_1");
        AppRun.run(2000);
        // the Alipay SDK takes the page, answers without paying, and the page reloads
        assertTrue(pay);
        // Paying ends unpaid: a cancel toast is shown and the page is reloaded with a javascript:
        // URL.
        assertEquals("支付已取消", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:window.location.reload(true)", shadowOf(sys).getLastLoadedUrl());
    }

    /** The window on top (a popup), from the framework's window list. */
    @SuppressWarnings("unchecked")
    static View topWindow() throws Exception {
        // Reads the framework's private mViews list by reflection, since no public API exposes it.
        Class<?> c = Class.forName("android.view.WindowManagerGlobal");
        Object g = c.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field f = c.getDeclaredField("mViews");
        f.setAccessible(true);
        java.util.List<View> views = (java.util.List<View>) f.get(g);
        // The list keeps windows in the order they were added, so its last entry is the newest
        // window, such as a popup.
        return views.get(views.size() - 1);
    }
}
