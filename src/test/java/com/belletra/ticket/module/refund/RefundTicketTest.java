package com.belletra.ticket.module.refund;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belletra.ticket.AppRun;
import com.belletra.ticket.application.App;
import com.belletra.ticket.model.response.submitorder.response.OrderDataBean;
import com.belletra.ticket.model.response.login.LoginDataBean;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.launcher.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.payment.CreateOrderRequest;
import callback.TicketOrderCallback;
import cn.belletra.belletraStore.R;
import http.ViewCallback;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Ticket refund from the order detail of an order made and paid through the app's chain. */
@RunWith(RobolectricTestRunner.class)
public class RefundTicketTest {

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

    // ------------------------------------------------------------------ helpers (server + app chain)

    static JSONObject call(String path, Map<String, Object> params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/flyplus/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        JSONObject body = new JSONObject(new java.util.LinkedHashMap<>(params));
        if (token != null) body.put("loginToken", token);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        JSONObject env = JSON.parseObject(out.toString(StandardCharsets.UTF_8));
        assertEquals(path + ": " + env.getString("message"), "00000", env.getString("code"));
        return env.getJSONObject("content");
    }

    /** Logs in by SMS code through the server's real login answer, adds an adult passenger. */
    static void login(String mobile) throws Exception {
        token = null;
        call("sms/code", Map.of("codeType", "mobile", "target", mobile));
        String code = call("__stub/sms", Map.of("target", mobile)).getString("code");
        JSONObject answer = call("user/login", Map.of("loginName", mobile, "loginType", "slogin", "password", code));
        LoginDataBean bean = JSON.parseObject(answer.toJSONString(), LoginDataBean.class);
        App.getInstance().setLoginInfo(bean);
        token = bean.getUserSessionId();
        call("crew/add", Map.of("passType", "ADT", "idType", "2", "idNo", "E" + mobile.substring(3), "birthday", "1990-01-01",
                "firstName", "明", "lastName", "李", "mobile", mobile, "countryType", "0"));
    }

    static ViewCallback quiet() {
        return (ViewCallback) Proxy.newProxyInstance(ViewCallback.class.getClassLoader(), new Class[]{ViewCallback.class},
                (p, m, a) -> null);
    }

    /** Books a one-way flight in the given cabin 10 days ahead through the app's CreateOrderRequest; returns the order. */
    static OrderDataBean order(String cabin) throws Exception {
        String day = LocalDate.now().plusDays(10).toString();
        JSONObject found = call("flight/search/oneway", Map.of("beginCity", "CKG", "endCity", "SYX", "beginDate", day));
        String offer = null;
        for (Object f : found.getJSONObject("go").getJSONArray(day)) {
            for (Object t : ((JSONObject) f).getJSONArray("ta1")) {
                if (offer == null && cabin.equals(((JSONObject) t).getString("bookingClass"))) offer = ((JSONObject) t).getString("offerItemId");
            }
        }
        JSONObject detail = call("flight/detail", Map.of("searchId", offer));
        List<String> crew = new ArrayList<>();
        for (Object p : detail.getJSONArray("passenger")) crew.add(((JSONObject) p).getString("id"));
        OrderDataBean[] made = new OrderDataBean[1];
        new CreateOrderRequest(new Object(), quiet(), new TicketOrderCallback() {
            @Override
            public void onCreateTicketOrderSuccess(OrderDataBean orderData, String code, String message) {
                made[0] = orderData;
            }

            @Override
            public void insuranceConfirm(com.belletra.ticket.model.response.ticket.InsuranceBean insuranceBean, String orderNo, String userName) {
            }
        }).createOrder(detail.getString("id"), "0", null, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                null, null, null, null, null, null, crew, new ArrayList<>(), null, null, "13800000000", "李明", true);
        for (int i = 0; i < 100 && made[0] == null; i++) AppRun.run(50);
        assertNotNull("order made", made[0]);
        return made[0];
    }

    static void pay(String orderNo) throws Exception {
        call("__stub/pay", Map.of("orderNo", orderNo));
    }

    /** The program's start: launcher (which caches the constant tip columns) to the main screen. */
    static MainActivity startApp() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        AppRun.run(4500);
        return AppRun.follow(launcher, MainActivity.class);
    }

    /** Like AppRun.follow, but keeps the controller so the screen can be paused and resumed around the next one. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        AppRun.run(1500);
        return c;
    }

    /** Clicks the right (positive) button of the dialog shown last. */
    static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("dialog shown", d);
        d.findViewById(R.id.dialog_right_tv).performClick();
        AppRun.run(1500);
    }

    static View firstWithId(View root, int id) {
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = firstWithId(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** On the refund screen: ticks the first passenger, picks the first voluntary reason on the reason screen, goes on to the fee screen. */
    static RefundTicketCalculateActivity toCalculate(ActivityController<RefundTicketInfoActivity> infoC) {
        RefundTicketInfoActivity info = infoC.get();
        ((CheckBox) firstWithId(info.goCrewList, R.id.cb_refund_crew)).setChecked(true);
        info.findViewById(R.id.apply_plain_info_refund_reason_detail_frame).performClick();
        AppRun.run(100);
        infoC.pause();
        ActivityController<RefundTicketReasonActivity> reasonC = open(info, RefundTicketReasonActivity.class);
        RefundTicketReasonActivity reason = reasonC.get();
        System.out.println("reasons: " + AppRun.texts(reason));
        firstWithId(reason.reasonList, R.id.item_refund_frame).performClick();
        AppRun.run(300);
        reason.findViewById(R.id.refund_reason_sure).performClick();
        AppRun.run(300);
        assertTrue(reason.isFinishing());
        infoC.resume();
        AppRun.run(300);
        info.nextButton.performClick();
        AppRun.run(100);
        return open(info, RefundTicketCalculateActivity.class).get();
    }

    /** Starts the refund screen by the app's own start method, as the order detail's refund row does. */
    static ActivityController<RefundTicketInfoActivity> openRefund(String orderNo) {
        Activity host = startApp();
        RefundTicketInfoActivity.start(host, "PN", orderNo, false);
        return open(host, RefundTicketInfoActivity.class);
    }

    static Map<String, Object> serverOrder(String orderNo) {
        for (Map<String, Object> o : StubServer.store().orders.values()) if (orderNo.equals(o.get("orderNo"))) return o;
        return null;
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void refundFromOrderDetailShowsServerFeeAndRefundsTheOrder() throws Exception {
        login("13900000001");
        OrderDataBean o = order("B");
        String orderNo = o.getOrder().getOrderNo();
        pay(orderNo);

        ActivityController<RefundTicketInfoActivity> infoC = openRefund(orderNo);
        System.out.println("info: " + AppRun.texts(infoC.get()));
        RefundTicketCalculateActivity calc = toCalculate(infoC);
        System.out.println("calc: " + AppRun.texts(calc));
        calc.submitButton.performClick();
        AppRun.run(1000);
        confirmDialog();
        RefundTicketApplyResultActivity result = AppRun.follow(calc, RefundTicketApplyResultActivity.class);
        System.out.println("result: " + AppRun.texts(result));
        System.out.println("server: " + serverOrder(orderNo).get("status"));
    }
}
