package com.belletra.ticket.module.order;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belletra.ticket.AppRun;
import com.belletra.ticket.application.App;
import com.belletra.ticket.model.response.login.LoginDataBean;
import com.belletra.ticket.module.index.MainActivity;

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
import java.time.LocalDate;
import java.util.List;

import cn.belletra.belletraStore.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Orders of a logged-in user: the list from the Me tab, the detail, cancel and the unpaid payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    static int port;
    static String token;

    @Before
    public void setUp() throws Exception {
        port = AppRun.startServer();
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    // ------------------------------------------------------------------ server, driven as the app drives it

    static JSONObject post(String path, String... kv) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (b.length() > 0) b.append('&');
            b.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/flyplus/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(b.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(all);
        }
        return JSON.parseObject(all.toString("UTF-8"));
    }

    static Object ok(JSONObject answer) {
        assertEquals(answer.toJSONString(), "00000", answer.getString("code"));
        return answer.get("content");
    }

    /** Logs in by SMS code through the server's real login answer and hands it to the app. */
    static void login() throws Exception {
        String mobile = "13800138000";
        ok(post("sms/code", "target", mobile, "codeType", "mobile"));
        String code = StubServer.store().codes.get(mobile).get("code").toString();
        JSONObject content = (JSONObject) ok(post("user/login", "loginName", mobile, "loginType", "slogin", "password", code));
        LoginDataBean bean = JSON.parseObject(content.toJSONString(), LoginDataBean.class);
        App.getInstance().setLoginInfo(bean);
        token = bean.getUserSessionId();
    }

    /** A one-way order for one adult passenger, made as the booking form makes it. */
    static String createOrder() throws Exception {
        JSONObject crew = (JSONObject) ok(post("crew/add", "loginToken", token, "passType", "ADT", "idType", "1",
                "idNo", "11010519491231002X", "birthday", "1949-12-31", "firstName", "三", "lastName", "张",
                "mobile", "13800138000", "countryType", "0"));
        String day = LocalDate.now().plusDays(10).toString();
        JSONObject found = (JSONObject) ok(post("flight/search/oneway", "loginToken", token, "beginCity", "CKG",
                "endCity", "SYX", "beginDate", day, "adt", "1"));
        JSONArray flights = found.getJSONObject("go").getJSONArray(day);
        JSONObject first = flights.getJSONObject(0);
        String offer = findOffer(first);
        JSONObject cart = (JSONObject) ok(post("flight/detail", "loginToken", token, "searchId", offer));
        JSONObject order = (JSONObject) ok(post("order/create", "loginToken", token, "shoppingCartId", cart.getString("id"),
                "traveler", "[\"" + crew.getString("id") + "\"]", "userLinkMan", "张三", "userLinkPhone", "13800138000"));
        return order.getJSONObject("orderInfo").getString("orderNo");
    }

    static String findOffer(Object node) {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            if (o.containsKey("offerItemId")) return o.getString("offerItemId");
            for (Object v : o.values()) {
                String s = findOffer(v);
                if (s != null) return s;
            }
        } else if (node instanceof JSONArray) {
            for (Object v : (JSONArray) node) {
                String s = findOffer(v);
                if (s != null) return s;
            }
        }
        return null;
    }

    /** The main screen's Me tab, then its "all orders" entry. */
    static OrderManagerActivity openOrderList() {
        android.content.Intent launch = new android.content.Intent(android.content.Intent.ACTION_MAIN)
                .addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        Activity launcher = Robolectric.buildActivity(com.belletra.ticket.module.launcher.LauncherActivity.class, launch).setup().get();
        AppRun.run(4500);
        MainActivity main = AppRun.follow(launcher, MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rb_bottom_me)).performClick();
        AppRun.run(300);
        main.findViewById(R.id.tv_all_order).performClick();
        OrderManagerActivity list = AppRun.follow(main, OrderManagerActivity.class);
        AppRun.run(1500);
        return list;
    }

    /** The bound row of the list's first order. */
    static View firstRow(OrderManagerActivity list) {
        RecyclerView rv = findRecycler(list.orderFragment.recyclerLayout);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (row.findViewById(R.id.tv_order_status) != null) return row;
        }
        throw new AssertionError("no order row");
    }

    static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    static String serverStatus(String orderNo) {
        for (java.util.Map<String, Object> o : StubServer.store().orders.values()) {
            if (orderNo.equals(o.get("orderNo"))) return (String) o.get("status");
        }
        return null;
    }

    /** Presses the right-hand (confirm) button of the dialog now showing. */
    static void confirmDialog(String word) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        View b = findText(d.getWindow().getDecorView(), word);
        assertTrue("no button " + word, b != null);
        b.performClick();
        AppRun.run(1500);
    }

    static View findText(View v, String word) {
        if (v instanceof android.widget.TextView && word.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findText(g.getChildAt(i), word);
                if (r != null) return r;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void createdOrderShowsInTheListFromTheMeTab() throws Exception {
        login();
        String orderNo = createOrder();
        OrderManagerActivity list = openOrderList();
        List<String> texts = AppRun.texts(list);
        View row = firstRow(list);
        assertEquals("待支付", text(row, R.id.tv_order_status));
        assertEquals("重庆-三亚 PN6201", text(row, R.id.tv_order_line));
        assertEquals("支付", text(row, R.id.tv_button_2));
        assertTrue(text(row, R.id.tv_order_price).startsWith("￥"));
    }

    @Test
    public void cancelFromTheListCancelsOnTheServerAndRefreshes() throws Exception {
        login();
        String orderNo = createOrder();
        OrderManagerActivity list = openOrderList();
        View row = firstRow(list);
        assertEquals("取消", text(row, R.id.tv_button_3));
        row.findViewById(R.id.tv_button_3).performClick();
        AppRun.run(300);
        confirmDialog(list.getString(R.string.str_sure));
        assertEquals("已取消", serverStatus(orderNo));
        View after = firstRow(list);
        assertEquals("已取消", text(after, R.id.tv_order_status));
        assertEquals(View.GONE, after.findViewById(R.id.content_button).getVisibility());
    }

    @Test
    public void payFromTheListOpensPayActivityAndStaysUnpaid() throws Exception {
        login();
        String orderNo = createOrder();
        OrderManagerActivity list = openOrderList();
        firstRow(list).findViewById(R.id.tv_button_2).performClick();
        AppRun.run(1500);
        PayActivity pay = AppRun.follow(list, PayActivity.class);
        AppRun.run(1000);
        List<String> shown = AppRun.texts(pay);
        // the airline takes Alipay and WeChat: Alipay is offered, WeChat waits behind "more"
        assertTrue(shown.toString(), shown.contains("展开更多支付方式") && shown.contains(orderNo));
        pay.findViewById(R.id.bv_pay).performClick();
        AppRun.run(300);
        confirmDialog("打开");
        AppRun.run(3000);
        // the pre-pay request reached the server, and the payment itself left the order unpaid
        assertEquals("已预订", serverStatus(orderNo));
        assertTrue(AppRun.texts(pay).contains("待支付"));
        assertTrue(shadowOfNext(pay) == null || !shadowOfNext(pay).getComponent().getClassName().endsWith("PayFinishActivity"));
    }

    static android.content.Intent shadowOfNext(Activity a) {
        return org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity();
    }

    @Test
    public void paidOrderOffersNoPayOrCancelAndTheServerRefusesItsCancel() throws Exception {
        login();
        String orderNo = createOrder();
        ok(post("__stub/pay", "orderNo", orderNo));
        OrderManagerActivity list = openOrderList();
        View row = firstRow(list);
        assertEquals("已出票", text(row, R.id.tv_order_status));
        assertEquals("退票", text(row, R.id.tv_button_3));
        JSONObject refused = post("order/cancel", "loginToken", token, "orderId", orderNo);
        assertEquals("33201", refused.getString("code"));
        assertEquals("已出票", serverStatus(orderNo));
    }
}
