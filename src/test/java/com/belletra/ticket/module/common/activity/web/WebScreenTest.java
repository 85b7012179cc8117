package com.belletra.ticket.module.common.activity.web;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.application.App;
import com.belletra.ticket.model.response.login.LoginDataBean;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.launcher.LauncherActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }

    private LoginDataBean login(String mobile) throws Exception {
        call("sms/code", "codeType=mobile&target=" + mobile);
        JsonObject sms = new Gson().fromJson(call("__stub/sms", "target=" + mobile), JsonObject.class);
        String code = sms.getAsJsonObject("content").get("code").getAsString();
        String answer = call("user/login", "loginType=slogin&loginName=" + mobile + "&password=" + code);
        LoginDataBean bean = new Gson().fromJson(new Gson().fromJson(answer, JsonObject.class).get("content"), LoginDataBean.class);
        App.getInstance().setLoginInfo(bean);
        return bean;
    }

    private MainActivity meTab() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        AppRun.run(4500);
        MainActivity main = AppRun.follow(launcher, MainActivity.class);
        main.findViewById(R.id.rb_bottom_me).performClick();
        AppRun.run(500);
        return main;
    }

    static android.webkit.WebView systemWebView(View v) {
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
        assertTrue(url, url.contains("viewcode=RealNameAuthentication/userSetting"));
        assertTrue(url, url.contains("userId=" + me.getUserId()));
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
        assertTrue(url, url.contains("userId=&loginToken=&"));
    }
}
