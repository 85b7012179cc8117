/*
 * Robolectric tests of the app's request chain against StubServer, from the presenters and screens
 * down to what OkHttp actually sends. setUp starts the server and adds an interceptor to the app's
 * client that records each outgoing request in sent. The helpers last() and body() read those
 * requests back. serverLogin obtains a real session with a separate plain OkHttp client, so its
 * calls are not recorded. Other tests feed hand-made Retrofit responses straight into
 * ResponseCallback, to show which callback each envelope code reaches.
 */
package com.belletra.ticket.module.user.account;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belletra.ticket.AppRun;
import cn.belletra.belletraStore.R;
import com.belletra.ticket.application.App;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.login.LoginDataBean;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.launcher.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import config.AppLogger;
import http.ResponseCallback;
import http.ViewCallback;
import valueadd.TicketValueAddPresenter;
import valueaddview.ValueAddTicketCallback;
import manager.BaseUrlManager;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The request chain (presenter, BaseRequest, RequestBuilder, Request, Retrofit/OkHttp, ResponseCallback,
 * the screen's LoadingUIView) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestChainTest {

    private static final String MOBILE = "13912345678";
    /**
     * This is reassigned when a test restarts the server, because a new start may give a different
     * port.
     */
    private int port;
    /** What left the app: every request the OkHttp client sent, as the server received it. */
    private final List<Request> sent = java.util.Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        port = AppRun.startServer();
        // The interceptor passes each request on unchanged. It only records it, so the server sees
        // exactly what the app built.
        BaseUrlManager.getInstance().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                sent.add(chain.request());
                return chain.proceed(chain.request());
            }
        });
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    @Test
    public void profileScreenLoadsTheLoggedInUserFromTheServer() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // 4500 ms lets the launcher go on to the main screen before follow looks for it.
        AppRun.run(4500);
        MainActivity main = AppRun.follow(launcher, MainActivity.class);
        LoginDataBean login = serverLogin();
        // The login comes from the server, so its token is one that the server recognizes.
        App.getInstance().setLoginInfo(login);

        UserInfoActivity.start(main);
        UserInfoActivity profile = AppRun.follow(main, UserInfoActivity.class);
        AppRun.run(1500);

        EditText mobile = profile.findViewById(R.id.et_mobile);
        assertEquals(MOBILE, mobile.getText().toString());
        // the common params went in the JSON body with the session's token; ekingCode went as a header
        Request req = last(API.userInfo());
        JSONObject body = body(req);
        assertEquals(login.getUserSessionId(), body.getString("loginToken"));
        assertEquals("Android", body.getString("deviceSystem"));
        // requestId is expected to be exactly 32 characters long.
        assertEquals(32, body.getString("requestId").length());
        assertNotNull(req.header("ekingCode"));
        assertFalse(body.containsKey("ekingCode"));
    }

    @Test
    public void presenterParamsAreMergedWithTheCommonParamsInTheBody() throws Exception {
        App.getInstance().setLoginInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AppRun.run(1000);
        main.findViewById(R.id.rb_bottom_me).performClick();
        AppRun.run(500);
        main.findViewById(R.id.ll_user_info).performClick();
        AppRun.run(300);
        LoginActivity login = AppRun.follow(main, LoginActivity.class);
        // as the screen's code button does with the number typed
        login.verifyCodePresenter.requestVerifyCode("mobile", MOBILE);
        AppRun.run(1500);

        JSONObject body = body(last(API.verifyCode()));
        assertEquals("mobile", body.getString("codeType"));
        assertEquals(MOBILE, body.getString("target"));
        assertNotNull(body.getString("requestId"));
        assertNotNull(body.getString("timestamp"));
        assertNotNull(body.getString("appFrom"));
        // the server read the target from where the app put it and issued a code to it
        assertNotNull(StubServer.store().codes.get(MOBILE));
    }

    @Test
    public void forcedLogoutAnswerReachesTheScreenAsAToast() throws Exception {
        // a token the server issued and then no longer knows (server restarted: its sessions are gone)
        LoginDataBean login = serverLogin();
        // Restarting the server drops its sessions, so the login obtained just before now holds an
        // unknown token.
        AppRun.stopServer();
        port = AppRun.startServer();
        App.getInstance().setLoginInfo(login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserInfoActivity.start(main);
        AppRun.follow(main, UserInfoActivity.class);
        AppRun.run(1500);

        // The server's answer for an unknown token reaches the screen as this toast.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void environmentSettingChoosesTheServerOfTheNextRequest() throws Exception {
        int closed;
        // Opening and closing a socket on port 0 yields a free port on which nothing listens
        // afterwards, so requests to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        AppLogger.INSTANCE.setPort(String.valueOf(closed));
        // setBaseUrl rebuilds the base URL from the port just set, and the next request goes
        // there.
        App.setBaseUrl();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.getInstance().setLoginInfo(null);
        UserInfoActivity.start(main);
        AppRun.follow(main, UserInfoActivity.class);
        AppRun.run(1500);
        assertEquals(closed, last(API.userInfo()).url().port());
        // A refused connection shows the network-error toast.
        assertEquals("您的网络开小差啦~~", ShadowToast.getTextOfLatestToast());

        AppLogger.INSTANCE.setPort(String.valueOf(port));
        App.setBaseUrl();
        UserInfoActivity.start(main);
        AppRun.follow(main, UserInfoActivity.class);
        AppRun.run(1500);
        assertEquals(port, last(API.userInfo()).url().port());
        // Back on the live server with no login, the profile request gets the expired-login toast.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void businessErrorCodeFromTheServerReachesTheLoadingViewNotTheResultView() {
        List<String> seen = new ArrayList<>();
        // Each proxy records the method name, plus the first argument for the view callback, so
        // the order of calls across both interfaces can be asserted.
        ViewCallback ui = (ViewCallback) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ViewCallback.class}, (p, m, a) -> {
                    seen.add(m.getName() + " " + (a == null ? "" : a[0]));
                    return null;
                });
        ValueAddTicketCallback result = (ValueAddTicketCallback) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ValueAddTicketCallback.class}, (p, m, a) -> {
                    seen.add(m.getName());
                    return null;
                });
        // 35001 is not a reserved code (ErrorCodeUtil), so the server's message goes to the loading view
        new TicketValueAddPresenter(this, ui, result).searchByTicket("CA", "999-0000000000", "张三", "", "2030-01-01");
        AppRun.run(1000);
        // Only the loading view is called: first with the query message, then with the server's
        // message. The result callback is never called.
        assertEquals(Arrays.asList("showInfo 正在查询", "showFailure 未查询到该客票"), seen);
    }

    @Test
    public void envelopeStatusAndCodesTakeTheirBranches() {
        List<String> seen = new ArrayList<>();
        ResponseCallback<ResponseObject<Object>> cb = recorder(seen);

        // Five answers give six calls, so one of them reaches two callbacks. A body that is not
        // JSON ends as code -3 with a general message.
        cb.onResponse(null, answer("{\"code\":\"00000\",\"content\":{\"a\":1}}"));
        cb.onResponse(null, answer("{\"code\":\"00005\",\"message\":\"m5\"}"));
        cb.onResponse(null, answer("{\"code\":\"00000\",\"sta\":\"10001\",\"message\":\"x\"}"));
        cb.onResponse(null, answer("{\"code\":\"33089\",\"message\":\"变价\"}"));
        cb.onResponse(null, answer("not json"));

        assertEquals("success {\"a\":1}", seen.get(0));
        assertEquals("error m5 00005", seen.get(1));
        assertEquals("logout", seen.get(2));
        assertEquals("error 访问频繁 10001", seen.get(3));
        assertEquals("error 变价 33089", seen.get(4));
        assertEquals("error 哎呀，出错了，请稍后再试吧! -3", seen.get(5));
        assertEquals(6, seen.size());
    }

    @Test
    public void stringCallbacksGetTheRawBodyAndHttpErrorsGetMinusOne() {
        List<String> seen = new ArrayList<>();
        ResponseCallback<String> raw = new ResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                seen.add("raw " + s);
            }

            @Override
            public void onError(String data, String message, String code) {
                seen.add("error " + code);
            }
        };
        // A String callback gets the raw body even for code 99999, and an HTTP 500 arrives as code
        // -1.
        raw.onResponse(null, answer("{\"code\":\"99999\"}"));
        raw.onResponse(null, Response.error(500, ResponseBody.create(MediaType.get("text/plain"), "x")));
        assertEquals("raw {\"code\":\"99999\"}", seen.get(0));
        assertEquals("error -1", seen.get(1));
    }

    @Test
    public void tooManyRefreshesOpenTheSignCodePageWhichResendsTheRequest() throws Exception {
        LoginDataBean login = serverLogin();
        App.getInstance().setLoginInfo(login);
        // Seeds two orders for this login, so the system-message list has two items to show.
        com.belletra.ticket.module.message.MessageListTest.ordersOf(login, 2);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppRun.run(4500);
        MainActivity main = AppRun.follow(launcher, MainActivity.class);
        main.findViewById(R.id.rb_bottom_me).performClick();
        AppRun.run(500);
        main.findViewById(R.id.iv_message).performClick();
        com.belletra.ticket.module.message.MessageListActivity list =
                AppRun.follow(main, com.belletra.ticket.module.message.MessageListActivity.class);
        ((androidx.viewpager.widget.ViewPager) list.findViewById(R.id.message_viewPager)).setCurrentItem(1);
        AppRun.run(1500);
        com.belletra.ticket.module.message.fragment.SystemMessageFragment system = null;
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.belletra.ticket.module.message.fragment.SystemMessageFragment) {
                system = (com.belletra.ticket.module.message.fragment.SystemMessageFragment) f;
            }
        }
        assertEquals(2, system.adapter.getItemCount());
        // the user refreshes the list again and again: the server's security check answers sta 10000
        int refreshes = 0;
        // Refreshes until the list starts another activity, at most 12 times: refreshes++ compares
        // 0 to 11, so the 13th check stops the loop.
        while (org.robolectric.Shadows.shadowOf(list).peekNextStartedActivity() == null && refreshes++ < 12) {
            system.loadPage(true);
            AppRun.run(300);
        }
        assertEquals("需要进行安全验证，才可操作", ShadowToast.getTextOfLatestToast());
        // The refused refresh empties the list until the request goes through again.
        assertEquals(0, system.adapter.getItemCount());
        com.belletra.ticket.module.common.activity.web.ShowWebActivity sign =
                AppRun.follow(list, com.belletra.ticket.module.common.activity.web.ShowWebActivity.class);
        android.webkit.WebView web = com.belletra.ticket.module.common.activity.web.WebScreenTest.pageLoaded(sign);
        String url = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        // The sign-code page is loaded from the server's own base URL.
        assertTrue(url, url.startsWith(API.getFlyPlusBaseUrl() + "example/signcodeApp.html"));
        // the page hands its result to the app's jsBridge, as its script does
        String html = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        // The non-greedy match takes the first object literal assigned to result in the page's
        // script.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("var result = (\\{.*?\\});").matcher(html);
        assertTrue(html, m.find());
        Object bridge = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("jsBridge");
        // The bridge object is called by reflection, with the method name and argument type the
        // page's script uses.
        bridge.getClass().getMethod("getData", String.class).invoke(bridge, m.group(1));
        AppRun.run(1500);
        assertTrue(sign.isFinishing());
        // the request went again with the page's code as its cookie, which the server took: the list is back
        assertEquals(2, system.adapter.getItemCount());
    }

    // ------------------------------------------------------------------ helpers

    private static ResponseCallback<ResponseObject<Object>> recorder(List<String> seen) {
        // Records each callback as text: the content on success, the message and code on error,
        // and a fixed word on forced logout.
        return new ResponseCallback<ResponseObject<Object>>() {
            @Override
            public void onSuccess(ResponseObject<Object> r) {
                seen.add("success " + r.getContent());
            }

            @Override
            public void onError(String data, String message, String code) {
                seen.add("error " + message + " " + code);
            }

            @Override
            public void onForceLogout() {
                seen.add("logout");
            }
        };
    }

    /**
     * Wraps the text as a 200 response with a JSON media type, so parsing starts from the body
     * alone.
     */
    private static Response<ResponseBody> answer(String json) {
        return Response.success(ResponseBody.create(MediaType.get("application/json"), json));
    }

    /**
     * Searches newest first. A path counts if the URL ends with it either with or without trailing
     * slashes, so "a/b/" matches a request to ".../a/b".
     */
    private Request last(String path) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).url().encodedPath().endsWith(path.replaceAll("/+$", ""))
                    || sent.get(i).url().encodedPath().endsWith(path)) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no request to " + path + " among " + sent);
    }

    private static JSONObject body(Request req) throws IOException {
        Buffer buf = new Buffer();
        // Writes the request body into a buffer, because an OkHttp request body can only be read
        // by writing it out.
        req.body().writeTo(buf);
        return JSON.parseObject(buf.readUtf8());
    }

    /** The login answer of the stand-in server for MOBILE by SMS code, as plain HTTP. */
    private static LoginDataBean serverLogin() throws IOException {
        String base = BaseUrlManager.getInstance().getBaseUrl();
        // A new client without the recording interceptor, so this login's two calls do not show up
        // in sent.
        OkHttpClient http = new OkHttpClient();
        post(http, base + API.verifyCode(), "{\"codeType\":\"mobile\",\"target\":\"" + MOBILE + "\"}");
        String code = (String) StubServer.store().codes.get(MOBILE).get("code");
        JSONObject answer = JSON.parseObject(post(http, base + API.login(),
                "{\"loginName\":\"" + MOBILE + "\",\"loginType\":\"slogin\",\"password\":\"" + code + "\"}"));
        assertEquals("00000", answer.getString("code"));
        return answer.getObject("content", LoginDataBean.class);
    }

    private static String post(OkHttpClient http, String url, String json) throws IOException {
        Request r = new Request.Builder().url(url.replaceAll("(?<!:)//+", "/"))
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        try (okhttp3.Response resp = http.newCall(r).execute()) {
            return resp.body().string();
        }
    }
}
