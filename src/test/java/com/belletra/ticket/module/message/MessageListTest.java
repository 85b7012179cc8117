package com.belletra.ticket.module.message;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.application.App;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.launcher.LauncherActivity;
import com.belletra.ticket.module.message.fragment.SystemMessageFragment;
import com.belletra.ticket.model.response.login.LoginDataBean;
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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.belletra.belletraStore.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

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

    /** Logs in through the stand-in server's SMS-code login and hands its answer to the app. */
    private LoginDataBean login(String mobile) throws Exception {
        call("sms/code", "codeType=mobile&target=" + mobile);
        String sms = call("__stub/sms", "target=" + mobile);
        System.out.println("SMS " + sms);
        JsonObject s = new Gson().fromJson(sms, JsonObject.class);
        String code = s.has("content") && s.get("content").isJsonObject() ? s.getAsJsonObject("content").get("code").getAsString() : s.get("content").getAsString();
        String answer = call("user/login", "loginType=slogin&loginName=" + mobile + "&password=" + code);
        LoginDataBean bean = new Gson().fromJson(new Gson().fromJson(answer, JsonObject.class).get("content"), LoginDataBean.class);
        App.getInstance().setLoginInfo(bean);
        return bean;
    }

    private MainActivity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        AppRun.run(4500);
        return AppRun.follow(launcher, MainActivity.class);
    }

    @Test
    public void explore() throws Exception {
        login("13800138000");
        MainActivity main = start();
        main.findViewById(R.id.rb_bottom_me).performClick();
        AppRun.run(1000);
        System.out.println("ME " + AppRun.texts(main));
        main.findViewById(R.id.iv_message).performClick();
        AppRun.run(300);
        MessageListActivity list = AppRun.follow(main, MessageListActivity.class);
        AppRun.run(1000);
        System.out.println("MSG " + AppRun.texts(list));
        ViewPager pager = list.findViewById(R.id.message_viewPager);
        pager.setCurrentItem(1);
        AppRun.run(1500);
        System.out.println("SYS " + AppRun.texts(list));
    }
}
