/*
 * Exercises the environment popup of a debuggable build from end to end. The server is moved to a
 * new port and that port is typed into the popup. The test then proves the app's next requests
 * land there by logging in directly against the new port and showing a message only that server
 * can return. Next, the popup's request log opens one logged request in EnvironmentActivity, whose
 * request and response tabs and copy action are checked. Finally the popup is reset to the default
 * base URL. Helpers find views by exact text, reach the popup through the framework's window list,
 * and call the server over plain HTTP.
 */
package com.belletra.ticket.module.environment;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.application.App;
import com.belletra.ticket.module.index.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import cn.belletra.belletraStore.R;
import config.AppLogger;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {

    @Before
    public void setUp() throws Exception {
        // a debug build, where the environment label shows
        App.getInstance().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // what App.initSdks adds in a debuggable build (it ran before the flag was set here)
        manager.BaseUrlManager.getInstance().addInterceptor(new interceptor.DebugInterceptor());
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    private static TextView withText(View v, String text) {
        // Depth-first search for a TextView whose whole text equals the given one. Visibility is
        // not checked, and null means no match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The window on top (the popup), from the framework's window list. */
    @SuppressWarnings("unchecked")
    private static View topWindow() throws Exception {
        // WindowManagerGlobal and its private mViews field are not public API, hence the
        // reflection. The last view in the list is the window added most recently, which is the
        // popup as long as nothing opened after it.
        Class<?> c = Class.forName("android.view.WindowManagerGlobal");
        Object g = c.getMethod("getInstance").invoke(null);
        Field f = c.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> views = (List<View>) f.get(g);
        return views.get(views.size() - 1);
    }

    private static String call(int port, String path, String form) throws Exception {
        // Posts the form body straight to the given port, bypassing the app's base URL.
        // HttpURLConnection throws from getInputStream on a status of 400 or above, which fails
        // the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    private static com.belletra.ticket.model.response.login.LoginDataBean login(int port, String mobile) throws Exception {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Asks the server to send a code, then reads it back from the __stub/sms endpoint, as
        // content.code in its JSON.
        call(port, "sms/code", "codeType=mobile&target=" + mobile);
        String code = gson.fromJson(call(port, "__stub/sms", "target=" + mobile), com.google.gson.JsonObject.class)
                .getAsJsonObject("content").get("code").getAsString();
        // The code is the password of an slogin login. The content object of the answer becomes
        // the LoginDataBean.
        String answer = call(port, "user/login", "loginType=slogin&loginName=" + mobile + "&password=" + code);
        return gson.fromJson(gson.fromJson(answer, com.google.gson.JsonObject.class).get("content"),
                com.belletra.ticket.model.response.login.LoginDataBean.class);
    }

    private static boolean reaches(int port) {
        try {
            // Only a 200 from __stub/state counts. Any exception, such as a refused connection,
            // means nothing answers on that port.
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/__stub/state").openConnection();
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void theLabelOpensThePopupAndANewPortSendsTheNextRequestToTheOtherServer() throws Exception {
        MainActivity main = AppRun.launch();
        // The label shows the current environment's title, so it is found by that text.
        TextView label = withText(main.getWindow().getDecorView(), AppLogger.INSTANCE.getCurrent().getTitle());
        assertNotNull("environment label", label);

        // the server moves to another port
        StubServer.stop();
        // The first server is stopped, so a response seen later can only come from this one. start
        // returns the port the server now uses, and reaches confirms it answers.
        int other = StubServer.start(0);
        assertTrue(reaches(other));

        label.performClick();
        AppRun.run(800);
        // The popup is a window of its own, outside main's view tree.
        View popup = topWindow();
        EditText port = popup.findViewById(R.id.et_port);
        assertNotNull("port field", port);
        port.setText(String.valueOf(other));
        // Confirming rewrites the app's base URL to localhost, the typed port and /flyplus/.
        popup.findViewById(R.id.confirm_button).performClick();
        AppRun.run(500);

        assertEquals("http://localhost:" + other + "/flyplus/", AppLogger.INSTANCE.getBaseUrl());
        // the next request the app sends goes to the server on the new port: its user's messages
        com.belletra.ticket.model.response.login.LoginDataBean me = login(other, "13800138002");
        // The login is made straight against the new port and handed to the app, so the message
        // request carries this user's session.
        App.getInstance().setLoginInfo(me);
        com.belletra.ticket.module.message.MessageListTest.ordersOf(me, 1);
        main.findViewById(R.id.rb_bottom_me).performClick();
        AppRun.run(300);
        main.findViewById(R.id.iv_message).performClick();
        com.belletra.ticket.module.message.MessageListActivity list =
                AppRun.follow(main, com.belletra.ticket.module.message.MessageListActivity.class);
        ((androidx.viewpager.widget.ViewPager) list.findViewById(R.id.message_viewPager)).setCurrentItem(1);
        // The pager's second page is shown before checking for 订单已出票.
        AppRun.run(1500);
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("订单已出票"));

        // the popup's second page lists the requests the app sent; one opens with its two tabs
        withText(list.getWindow().getDecorView(), AppLogger.INSTANCE.getCurrent().getTitle()).performClick();
        // The label also shows on the message screen, and tapping it there opens a new popup
        // window, which is fetched again.
        AppRun.run(800);
        popup = topWindow();
        // its first page copies the login token
        popup.findViewById(R.id.btn_copy_token).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) list.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied token equals the session id of the user logged in above.
        assertEquals(me.getUserSessionId(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        ((androidx.viewpager2.widget.ViewPager2) popup.findViewById(R.id.layout_popup_content)).setCurrentItem(1, false);
        AppRun.run(800);
        // the newest requests are at the end of the list
        androidx.recyclerview.widget.RecyclerView requests = popup.findViewById(R.id.recycler_view);
        while (requests.canScrollVertically(1)) requests.scrollBy(0, 2000);
        // Scrolled to the end first, because only bound rows can be found by their text, which is
        // the request path.
        TextView row = withText(requests, "/message/center");
        assertNotNull("request row", row);
        row.performClick();
        // The detail screen is started from the message screen, which hosts the popup.
        EnvironmentActivity env = AppRun.follow(list, EnvironmentActivity.class);
        List<String> shown = AppRun.texts(env);
        // The first tab shows the full URL on the new port and the request parameters, pageNo
        // among them.
        assertTrue(shown.toString(), shown.contains("http://localhost:" + other + "/flyplus/message/center")
                && shown.contains("请求参数") && shown.stream().anyMatch(t -> t.contains("\"pageNo\"")));
        com.google.android.material.tabs.TabLayout tabs = env.findViewById(R.id.tab_layout);
        // The second tab shows the response, which holds the ticketed-order message.
        tabs.getTabAt(1).select();
        AppRun.run(300);
        shown = AppRun.texts(env);
        assertTrue(shown.toString(), shown.contains("响应参数") && shown.stream().anyMatch(t -> t.contains("订单已出票")));
        env.findViewById(R.id.tv_copy).performClick();
        // Copy puts the request and response text on the clipboard, starting with the URL header.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("======请求URL======"));

        // reset goes back to the environment as shipped
        ((androidx.viewpager2.widget.ViewPager2) popup.findViewById(R.id.layout_popup_content)).setCurrentItem(0, false);
        AppRun.run(300);
        popup.findViewById(R.id.btn_reset).performClick();
        AppRun.run(300);
        // Reset brings back port 8089, the base URL in place before the popup was used.
        assertEquals("http://localhost:8089/flyplus/", AppLogger.INSTANCE.getBaseUrl());
    }
}
