/*
 * Exercises MessageListActivity against the local server. The screen is reached from the Me tab of
 * MainActivity after a launcher start, and setUp keeps the server's port for direct HTTP calls.
 * The helpers log in by SMS code through raw form POSTs and give the answer to App. They also put
 * orders for that user into the server's store. The tests cover paging the system tab to its end
 * and opening a detail, a received push appearing in the push tab, and the tab bar switching the
 * pager between its two pages.
 */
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import com.belletra.ticket.receiver.PushReceiver;

import cn.belletra.belletraStore.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    /**
     * The port returned by AppRun.startServer; call builds its localhost URLs from it.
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
        // Each call opens its own connection and POSTs the form exactly as given, with no encoding
        // added here.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a failed call fails the
        // test instead of returning the error body.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }

    /** Logs in through the stand-in server's SMS-code login and hands its answer to the app. */
    private LoginDataBean login(String mobile) throws Exception {
        // The first call asks the server to issue a code for the number; the __stub/sms call then
        // reads that code back.
        call("sms/code", "codeType=mobile&target=" + mobile);
        String sms = call("__stub/sms", "target=" + mobile);
        JsonObject s = new Gson().fromJson(sms, JsonObject.class);
        // The code is content.code when content is an object, and content itself when it is a
        // string; either way it becomes the password of the slogin login.
        String code = s.has("content") && s.get("content").isJsonObject() ? s.getAsJsonObject("content").get("code").getAsString() : s.get("content").getAsString();
        String answer = call("user/login", "loginType=slogin&loginName=" + mobile + "&password=" + code);
        // Only the content member of the login answer is mapped to LoginDataBean; setLoginInfo
        // then gives the app that user for the screens opened afterwards.
        LoginDataBean bean = new Gson().fromJson(new Gson().fromJson(answer, JsonObject.class).get("content"), LoginDataBean.class);
        App.getInstance().setLoginInfo(bean);
        return bean;
    }

    private MainActivity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // This run time lets the launcher finish before follow looks for MainActivity.
        AppRun.run(4500);
        return AppRun.follow(launcher, MainActivity.class);
    }

    /** Orders of the user in the server's store, the source of its system messages. */
    public static void ordersOf(LoginDataBean user, int count) {
        // Ids run 90, 91, … and order numbers run PN1000 upward. Order i's createTime is i minutes
        // before now, so order 0 is the newest. A count of 21 gives ids 90 to 920, and putting an
        // id that already exists replaces that order.
        for (int i = 0; i < count; i++) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("orderId", "9" + i);
            o.put("orderNo", "PN" + (1000 + i));
            o.put("userId", user.getUserId());
            o.put("status", "已出票");
            o.put("createTime", System.currentTimeMillis() - i * 60000L);
            o.put("segments", List.of(Map.of("departureCityName", "重庆", "arrivalCityName", "三亚",
                    "flightNumber", "PN6201", "departureDate", "2026-12-20")));
            StubServer.store().orders.put("9" + i, o);
        }
    }

    private MessageListActivity messageList() {
        MainActivity main = start();
        main.findViewById(R.id.rb_bottom_me).performClick();
        // Gives the switch to the Me tab time to take effect before iv_message is clicked on it.
        AppRun.run(500);
        main.findViewById(R.id.iv_message).performClick();
        return AppRun.follow(main, MessageListActivity.class);
    }

    private SystemMessageFragment systemTab(MessageListActivity list) {
        ViewPager pager = list.findViewById(R.id.message_viewPager);
        // Page 1 is the system tab and page 0 the push tab. The 1500 run lets the tab load its
        // first page from the server before the fragment is looked up.
        pager.setCurrentItem(1);
        AppRun.run(1500);
        // Searches the activity's fragments rather than the pager, and returns the first
        // SystemMessageFragment; if there is none, the test fails.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof SystemMessageFragment) return (SystemMessageFragment) f;
        }
        throw new AssertionError("no system message tab");
    }

    /** The user scrolls the list to its last row and lets go. */
    private static void stopAtTheEnd(androidx.recyclerview.widget.RecyclerView rv) {
        while (rv.canScrollVertically(1)) rv.scrollBy(0, 2000);
        // The loop stops once the list cannot scroll further down. The idle state is then reported
        // by hand, as a user letting go would cause, and that is the event the list's load-more
        // reacts to.
        AppRun.run(300);
        rv.onScrollStateChanged(androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void systemTabShowsTheServersMessagesPagesToTheEndAndOpensADetail() throws Exception {
        // Twenty-one orders fill a first page of 20 and leave one row for the second page, so the
        // end of paging can be observed.
        ordersOf(login("13800138000"), 21);
        SystemMessageFragment system = systemTab(messageList());
        assertEquals(20, system.adapter.getItemCount());
        assertTrue(AppRun.texts(system.getActivity()).contains("订单已出票"));
        // the list stops scrolling at its end: the next page loads
        com.belletra.ticket.widget.refresh.view.LoadMoreRecyclerView rv = system.refreshLayout.loadMoreRecyclerView;
        stopAtTheEnd(rv);
        AppRun.run(1000);
        // The first stop at the end fetched page 2, which adds the 21st row.
        assertEquals(21, system.adapter.getItemCount());
        stopAtTheEnd(rv);
        AppRun.run(1000);
        // the empty third page ends paging: nothing added, and stopping at the end again asks nothing
        assertEquals(21, system.adapter.getItemCount());
        // page reads 3 after the third request came back empty.
        assertEquals(3, system.page);
        assertTrue(rv.noMore);
        stopAtTheEnd(rv);
        // Checked right after stopAtTheEnd with no further run, so a request it had started would
        // still show as loading.
        assertFalse(rv.loading);

        // a message opens its detail
        rv.scrollToPosition(0);
        AppRun.run(300);
        // The view at position 0 may be a container. The loop walks down through first children
        // until it reaches one with a click listener, and it stops at a non-group view even if
        // that view has none.
        View row = rv.getLayoutManager().findViewByPosition(0);
        while (!row.hasOnClickListeners() && row instanceof android.view.ViewGroup) row = ((android.view.ViewGroup) row).getChildAt(0);
        row.performClick();
        AppRun.run(300);
        MessageDetailActivity detail = AppRun.follow(system.getActivity(), MessageDetailActivity.class);
        List<String> shown = AppRun.texts(detail);
        assertTrue(shown.toString(), shown.contains("订单已出票") && shown.contains(detail.getString(R.string.mine_notice_desc)));
        // The body is shown in a WebView found by another test class's helper; the last
        // loadDataWithBaseURL call holds the HTML, which must carry the order's flight number and
        // status.
        android.webkit.WebView body = com.belletra.ticket.module.common.activity.web.WebScreenTest.systemWebView(detail.getWindow().getDecorView());
        String html = org.robolectric.Shadows.shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("PN6201") && html.contains("已出票"));
    }

    @Test
    public void aReceivedPushNotificationIsListedInThePushTab() {
        // Built with the push library's received-notification action and extras, and delivered
        // straight to PushReceiver before the list opens; the push tab must later show the alert
        // text.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        push.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        push.putExtra("cn.jpush.android.ALERT", "航班PN6201登机口变更为12");
        push.putExtra("cn.jpush.android.EXTRA", "{}");
        new PushReceiver().onReceive(App.getInstance(), push);
        MessageListActivity list = messageList();
        AppRun.run(1000);
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("航班PN6201登机口变更为12"));
    }

    /** The tab of the tab bar that shows the given word. */
    private static View tab(MessageListActivity list, String word) {
        // Looks only at direct TextView children of the tab bar and matches their whole text; a
        // miss fails with every text on the screen listed.
        android.view.ViewGroup bar = list.findViewById(R.id.tb_tabBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View t = bar.getChildAt(i);
            if (t instanceof android.widget.TextView && word.equals(((android.widget.TextView) t).getText().toString())) return t;
        }
        throw new AssertionError("no tab " + word + " in " + AppRun.texts(list));
    }

    @Test
    public void theTwoTabsSwitchThePages() {
        MessageListActivity list = messageList();
        ViewPager pager = list.findViewById(R.id.message_viewPager);
        // The pager opens on page 0, the push tab.
        assertEquals(0, pager.getCurrentItem());
        // The tab labeled 系统消息 moves the pager to page 1, and the one labeled 推送消息 moves it back
        // to 0.
        tab(list, "系统消息").performClick();
        AppRun.run(500);
        assertEquals(1, pager.getCurrentItem());
        tab(list, "推送消息").performClick();
        AppRun.run(500);
        assertEquals(0, pager.getCurrentItem());
    }
}
