/*
 * Tests ticket and add-on refunds end to end under Robolectric, against a stub server that each
 * test starts and stops. Static helpers post JSON straight to the server, with the session token
 * from login attached to each body. They create orders through the app's own CreateOrderRequest,
 * pay them through a stub hook, and then drive the refund screens, comparing what is shown with
 * the order maps in StubServer's store. Order matters: login sets both the app's login info and
 * token before order, pay must run before a refund, and startApp gives the host activity the
 * screens are started from. The port and token fields are static and shared by all helpers, and
 * login resets token.
 */
package com.belletra.ticket.module.refund;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.belletra.ticket.model.dto.CreateOrderAuxiliarybackDTO;
import com.belletra.ticket.model.response.login.LoginDataBean;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.module.common.activity.ChooseCityActivity;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.flight.FlightListActivity;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.launcher.LauncherActivity;
import com.belletra.ticket.module.order.ExtraServiceActivity;
import com.belletra.ticket.module.order.TicketOrderDetailActivity;
import com.belletra.ticket.widget.addresslist.GroupMemberBean;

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
import viewmodel.ShowWebViewModel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Ticket refund of an order made through the app's CreateOrderRequest by a user logged in through the
 * server's login answer, paid by the test hook; the refund screen is started by its own start method,
 * as the order detail's refund row starts it (the order detail screen itself is the orders area's).
 * The add-on refund and the refund progress start from the order detail, opened as the order list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundTicketTest {

    /**
     * Set by setUp from the started server; call builds every URL from it.
     */
    public static int port;
    /**
     * Session id from login. While it is null, call sends bodies without a loginToken.
     */
    public static String token;

    @Before
    public void setUp() throws Exception {
        port = AppRun.startServer();
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    // ------------------------------------------------------------------ helpers (server + app chain)

    public static JSONObject call(String path, Map<String, Object> params) throws Exception {
        // Every path is posted under /flyplus/ on localhost at the stub server's port.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/flyplus/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Params are copied into a mutable LinkedHashMap, keeping their order and letting
        // loginToken be added even when the caller passed an immutable Map.of.
        JSONObject body = new JSONObject(new java.util.LinkedHashMap<>(params));
        if (token != null) body.put("loginToken", token);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // HttpURLConnection throws an IOException here on an HTTP error status, so such an answer
        // fails the test before the envelope check.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        JSONObject env = JSON.parseObject(out.toString(StandardCharsets.UTF_8));
        // The envelope's code must be "00000", and its message is put in the failure text; only
        // the "content" object is returned.
        assertEquals(path + ": " + env.getString("message"), "00000", env.getString("code"));
        return env.getJSONObject("content");
    }

    /** Logs in by SMS code through the server's real login answer, adds an adult passenger. */
    public static void login(String mobile) throws Exception {
        // Clears the token left by an earlier login, so the SMS and login calls are sent without
        // one.
        token = null;
        call("sms/code", Map.of("codeType", "mobile", "target", mobile));
        // The stub hook hands back the SMS code the server generated for this mobile.
        String code = call("__stub/sms", Map.of("target", mobile)).getString("code");
        JSONObject answer = call("user/login", Map.of("loginName", mobile, "loginType", "slogin", "password", code));
        LoginDataBean bean = JSON.parseObject(answer.toJSONString(), LoginDataBean.class);
        // The app's requests use this login info, while call uses the session id copied into token
        // below.
        App.getInstance().setLoginInfo(bean);
        token = bean.getUserSessionId();
        // The document number is "E" followed by the mobile without its first three digits, so
        // 13900000001 gives E00000001 and each test's mobile gives a distinct passenger.
        call("crew/add", Map.of("passType", "ADT", "idType", "2", "idNo", "E" + mobile.substring(3), "birthday", "1990-01-01",
                "firstName", "明", "lastName", "李", "mobile", mobile, "countryType", "0"));
    }

    /**
     * A dynamic proxy whose every method returns null, so the request's view callbacks have no
     * effect.
     */
    public static ViewCallback quiet() {
        return (ViewCallback) Proxy.newProxyInstance(ViewCallback.class.getClassLoader(), new Class[]{ViewCallback.class},
                (p, m, a) -> null);
    }

    /** Books a one-way flight in the given cabin 10 days ahead through the app's CreateOrderRequest; returns the order. */
    public static OrderDataBean order(String cabin) throws Exception {
        return order(cabin, null);
    }

    /** The same, with the given add-on (goods id) bought for the passenger on the outbound leg. */
    public static OrderDataBean order(String cabin, String addOn) throws Exception {
        // ISO date ten days ahead; it is also the key of that day's flight array under "go".
        String day = LocalDate.now().plusDays(10).toString();
        JSONObject found = call("flight/search/oneway", Map.of("beginCity", "CKG", "endCity", "SYX", "beginDate", day));
        String offer = null;
        for (Object f : found.getJSONObject("go").getJSONArray(day)) {
            for (Object t : ((JSONObject) f).getJSONArray("ta1")) {
                // Keeps the first fare, across all flights, whose bookingClass equals the cabin.
                // If none matches, offer stays null and Map.of throws NullPointerException on the
                // next call.
                if (offer == null && cabin.equals(((JSONObject) t).getString("bookingClass"))) offer = ((JSONObject) t).getString("offerItemId");
            }
        }
        JSONObject detail = call("flight/detail", Map.of("searchId", offer));
        List<String> crew = new ArrayList<>();
        // Every passenger the detail returns becomes crew on the order; the add-on goes to the
        // first of them.
        for (Object p : detail.getJSONArray("passenger")) crew.add(((JSONObject) p).getString("id"));
        List<CreateOrderAuxiliarybackDTO> aux = new ArrayList<>();
        if (addOn != null) aux.add(new CreateOrderAuxiliarybackDTO(crew.get(0), addOn, 1));
        // A one-element array lets the anonymous callback hand the order back to this method.
        OrderDataBean[] made = new OrderDataBean[1];
        new CreateOrderRequest(new Object(), quiet(), new TicketOrderCallback() {
            @Override
            public void onCreateTicketOrderSuccess(OrderDataBean orderData, String code, String message) {
                made[0] = orderData;
            }

            @Override
            public void insuranceConfirm(com.belletra.ticket.model.response.ticket.InsuranceBean insuranceBean, String orderNo, String userName) {
            }
        }).createOrder(detail.getString("id"), "0", null, aux, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                null, null, null, null, null, null, crew, new ArrayList<>(), null, null, "13800000000", "李明", true);
        // Polls the looper in 50 ms steps, up to 100 times, that is about 5 s, until the success
        // callback fills made[0].
        for (int i = 0; i < 100 && made[0] == null; i++) AppRun.run(50);
        assertNotNull("order made", made[0]);
        return made[0];
    }

    public static void pay(String orderNo) throws Exception {
        call("__stub/pay", Map.of("orderNo", orderNo));
    }

    /** The program's start: launcher (which caches the constant tip columns) to the main screen. */
    public static MainActivity startApp() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // Runs the looper 4.5 s so the launcher has moved on and started the main screen.
        AppRun.run(4500);
        return AppRun.follow(launcher, MainActivity.class);
    }

    /** Like AppRun.follow, but keeps the controller so the screen can be paused and resumed around the next one. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Builds and sets up the started screen from its real intent and keeps the controller, so
        // callers can pause and resume it.
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        AppRun.run(1500);
        return c;
    }

    /** Clicks the right (positive) button of the dialog shown last. */
    public static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("dialog shown", d);
        // The button is looked up by the app's own dialog layout id, dialog_right_tv.
        d.findViewById(R.id.dialog_right_tv).performClick();
    }

    /** Whether a showing dialog shows the text within about the given time (a result stays up 2 s). */
    public static boolean dialogShows(String text, long millis) {
        // Checks in 50 ms steps, so 1500 ms gives up after 30 checks; only dialogs still showing
        // are searched.
        for (long t = 0; t < millis; t += 50) {
            AppRun.run(50);
            if (dialogTexts().contains(text)) return true;
        }
        return false;
    }

    public static View firstWithId(View root, int id) {
        // Depth-first, parent before children; a matching id on a view that isn't VISIBLE is
        // skipped, but its children are still searched.
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = firstWithId(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    public static View withText(View root, String text) {
        // Needs an exact, whole-text match on a TextView, and returns the first in depth-first
        // order.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** On the refund screen: ticks the first passenger, picks the named reason on the reason screen, goes on to the fee screen. */
    public static RefundTicketCalculateActivity toCalculate(ActivityController<RefundTicketInfoActivity> infoC, String reasonName) {
        RefundTicketInfoActivity info = infoC.get();
        ((CheckBox) firstWithId(info.goCrewList, R.id.cb_refund_crew)).setChecked(true);
        info.findViewById(R.id.apply_plain_info_refund_reason_detail_frame).performClick();
        AppRun.run(100);
        // The info screen is paused while the reason screen is up and resumed after it closes, as
        // the system would do.
        infoC.pause();
        ActivityController<RefundTicketReasonActivity> reasonC = open(info, RefundTicketReasonActivity.class);
        RefundTicketReasonActivity reason = reasonC.get();
        ((View) withText(reason.reasonList, reasonName).getParent()).performClick();
        AppRun.run(300);
        reason.findViewById(R.id.refund_reason_sure).performClick();
        AppRun.run(300);
        // Confirming the reason closes the reason screen.
        assertTrue(reason.isFinishing());
        infoC.resume();
        AppRun.run(300);
        info.nextButton.performClick();
        AppRun.run(100);
        return open(info, RefundTicketCalculateActivity.class).get();
    }

    /** Starts the refund screen by the app's own start method, as the order detail's refund row does. */
    public static ActivityController<RefundTicketInfoActivity> openRefund(String orderNo) {
        Activity host = startApp();
        // startApp's main screen serves as the host that the refund screen is started from.
        RefundTicketInfoActivity.start(host, "PN", orderNo, false);
        return open(host, RefundTicketInfoActivity.class);
    }

    public static Map<String, Object> serverOrder(String orderNo) {
        // Linear search of the store's orders by orderNo; returns null when no order matches.
        for (Map<String, Object> o : StubServer.store().orders.values()) if (orderNo.equals(o.get("orderNo"))) return o;
        return null;
    }

    // ------------------------------------------------------------------ tests

    public static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        // Collects texts only from dialogs still showing, so a dismissed result no longer counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    public static void collect(View v, List<String> out) {
        // Includes every TextView subclass, buttons too, whatever its visibility, in depth-first
        // order.
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The fee of one ticket by the server's rule for a flight 10 days ahead (7 days or more: 5% x the cabin's factor, to tens). */
    public static long ruleFee(double price, double cabinFactor) {
        // Rounds to tens with Math.round. Price 1000 at factor 1.0 gives 50, and price 1230 gives
        // 61.5, then 6.15, so 60.
        return Math.round(price * 0.05 * cabinFactor / 10.0) * 10;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> ticket(String orderNo) {
        // First ticket of the order's first passenger, returned as the store's own map, so changes
        // to it reach the server.
        Map<String, Object> p = ((List<Map<String, Object>>) serverOrder(orderNo).get("passengers")).get(0);
        return ((List<Map<String, Object>>) p.get("tickets")).get(0);
    }

    public static String yuan(double v) {
        // Whole amounts are printed without ".0": 950.0 gives "950", while 950.5 stays "950.5".
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void voluntaryRefundShowsTheRuleFeeAndRefundsTheOrderOnTheServer() throws Exception {
        login("13900000001");
        String orderNo = order("B").getOrder().getOrderNo();
        pay(orderNo);
        double price = ((Number) ticket(orderNo).get("price")).doubleValue();
        double tax = ((Number) ticket(orderNo).get("tax")).doubleValue();
        long fee = ruleFee(price, 1.0);
        // A non-zero fee keeps this check distinct from the involuntary case, which shows "-￥0".
        assertTrue(fee > 0);

        ActivityController<RefundTicketInfoActivity> infoC = openRefund(orderNo);
        // The info screen lists the ticket number after two spaces, as its label reads.
        assertTrue(AppRun.texts(infoC.get()).contains("票号  " + ticket(orderNo).get("ticketNo")));
        RefundTicketCalculateActivity calc = toCalculate(infoC, "行程改变");
        List<String> shown = AppRun.texts(calc);
        // The fee is shown negative, then price minus fee, and the total is price plus tax minus
        // fee.
        assertTrue(shown.toString(), shown.contains("-￥" + fee));
        assertTrue(shown.toString(), shown.contains("￥ " + yuan(price - fee)));
        assertEquals("￥ " + yuan(price + tax - fee), calc.refundTotal.getText().toString());

        calc.submitButton.performClick();
        AppRun.run(1000);
        confirmDialog();
        AppRun.run(1500);
        RefundTicketApplyResultActivity result = AppRun.follow(calc, RefundTicketApplyResultActivity.class);
        assertTrue(AppRun.texts(result).contains("您的订单已提退成功"));
        // The server's order status and the fee stored on its ticket must match the rule computed
        // above.
        assertEquals("已退订", serverOrder(orderNo).get("status"));
        assertEquals(fee, ((Number) ticket(orderNo).get("fee")).longValue());
    }


    @Test
    public void involuntaryReasonIsCalculatedWithoutFee() throws Exception {
        login("13900000002");
        String orderNo = order("B").getOrder().getOrderNo();
        pay(orderNo);
        double price = ((Number) ticket(orderNo).get("price")).doubleValue();
        double tax = ((Number) ticket(orderNo).get("tax")).doubleValue();

        // For this reason, the fee is zero and the total is the full price plus tax.
        RefundTicketCalculateActivity calc = toCalculate(openRefund(orderNo), "航班延误或取消");
        assertTrue(AppRun.texts(calc).contains("-￥0"));
        assertEquals("￥ " + yuan(price + tax), calc.refundTotal.getText().toString());
    }

    @Test
    public void refundTheServerRefusesShowsItsMessageAndNoResult() throws Exception {
        login("13900000003");
        String orderNo = order("B").getOrder().getOrderNo();
        pay(orderNo);
        RefundTicketCalculateActivity calc = toCalculate(openRefund(orderNo), "行程改变");
        // the same tickets refunded meanwhile (another device): the server has nothing left to refund
        Map<String, Object> k = ticket(orderNo);
        // Changes the store's live ticket map, so the server finds nothing refundable when the app
        // submits.
        k.put("status", "REFUNDED");

        calc.submitButton.performClick();
        AppRun.run(1000);
        confirmDialog();
        // The refusal message appears in a dialog, and no result screen is started.
        assertTrue(dialogShows("没有可退的客票", 1500));
        assertEquals(null, shadowOf(calc).getNextStartedActivity());
    }

    /** The ticket order's detail screen, started with the extras the order list's row sends. */
    public static TicketOrderDetailActivity openDetail(MainActivity host, OrderDataBean made) {
        Bundle b = new Bundle();
        b.putString("orderID", made.getOrder().getOrderId());
        // Extra keys are kept as they stand, since the detail screen reads them under these exact
        // names.
        b.putString("orderTYpe", "1");
        b.putString("orderTypeCode", "TICKET");
        BaseActivity.actionStart(host, TicketOrderDetailActivity.class, b);
        // AppRun.open takes the detail started by actionStart from the host.
        return AppRun.open(host, TicketOrderDetailActivity.class);
    }

    /** The add-on info screen, from the first add-on row of the order's detail. */
    static ExtraServiceActivity openAddOns(TicketOrderDetailActivity detail) {
        ListView addOns = detail.findViewById(R.id.order_detail_plus_detail_list);
        // The first row view is built straight from the adapter and tapped; its listener is set
        // when the row is built, so it need not be attached.
        addOns.getAdapter().getView(0, null, addOns).performClick();
        AppRun.run(300);
        return AppRun.follow(detail, ExtraServiceActivity.class);
    }

    @Test
    public void addOnRefundFromTheOrderDetailRefundsTheGoodsAndShowsTheResult() throws Exception {
        login("13900000004");
        OrderDataBean made = order("B", "BAG10");
        String orderNo = made.getOrder().getOrderNo();
        pay(orderNo);
        TicketOrderDetailActivity detail = openDetail(startApp(), made);
        ExtraServiceActivity extra = openAddOns(detail);
        assertTrue(AppRun.texts(extra).contains("预订成功"));
        // Taps the first visible unsubscribe button on the add-on info screen.
        firstWithId(extra.getWindow().getDecorView(), R.id.item_extra_unsubscribe).performClick();
        AppRun.run(1500);

        RefundValueAddInfoActivity info = AppRun.follow(extra, RefundValueAddInfoActivity.class);
        AppRun.run(300);
        assertTrue(AppRun.texts(info).contains("预付费行李10KG"));
        // The add-on total is checked by its ending, since the label has text before the amount.
        assertTrue(info.totalText.getText().toString(), info.totalText.getText().toString().endsWith("￥ 120"));
        info.radioUnvoluntary.setChecked(true);
        info.reasonText.setText("航班取消");
        info.needKnowCheckBox.setChecked(true);
        info.submitButton.performClick();
        AppRun.run(1500);
        // The reason typed for an involuntary refund is stored on the order's first refund record.
        assertEquals("航班取消", ((List<Map<String, Object>>) serverOrder(orderNo).get("refunds")).get(0).get("reason"));
        RefundValueAddApplyResultActivity result = AppRun.follow(info, RefundValueAddApplyResultActivity.class);
        @SuppressWarnings("unchecked")
        Map<String, Object> goods = ((List<Map<String, Object>>) serverOrder(orderNo).get("goods")).get(0);
        assertEquals("REFUNDED", goods.get("status"));
        String code = (String) goods.get("refundNo");
        // The result screen shows the server's refund number for the goods and the amount.
        assertTrue(AppRun.texts(result).toString(), AppRun.texts(result).containsAll(List.of(code, "￥120")));

        // the result screen started with the order and its goods instead of a result queries the refund's result
        Bundle q = new Bundle();
        q.putString("orderID", made.getOrder().getOrderId());
        // Starts the result screen with the refund info's orders instead of a result, so it has to
        // query the server.
        q.putSerializable("refund_service_order", info.refundInfo.getOrders());
        BaseActivity.actionStart(info, RefundValueAddApplyResultActivity.class, q);
        RefundValueAddApplyResultActivity queried = AppRun.follow(info, RefundValueAddApplyResultActivity.class);
        AppRun.run(1000);
        assertTrue(AppRun.texts(queried).toString(), AppRun.texts(queried).containsAll(List.of(code, "￥120")));
    }

    @Test
    public void refundProgressFromTheOrderDetailAndTheFaresChangeText() throws Exception {
        login("13900000005");
        OrderDataBean made = order("B", "BAG10");
        String orderNo = made.getOrder().getOrderNo();
        pay(orderNo);
        // The ticket is refunded through the server before the app starts, so the detail opens on
        // an order that already has a refund.
        call("refund/ticket/apply", Map.of("orderNo", orderNo, "refundType", "VOLUNTARY", "reason", "行程改变"));
        MainActivity main = startApp();
        TicketOrderDetailActivity detail = openDetail(main, made);
        detail.findViewById(R.id.order_detail_option_btn).performClick();
        AppRun.run(300);
        RefundTicketProgressActivity progress = AppRun.follow(detail, RefundTicketProgressActivity.class);
        // one row for the ticket refund, one for the add-on (￥120) refunded with it
        assertEquals(2, progress.getRefundRecycleview().getAdapter().getItemCount());
        Map<String, Object> k = ticket(orderNo);
        // Lays the screen out so the recycler's rows are bound before their texts are read.
        layout(progress.getWindow().getDecorView());
        List<String> shown = AppRun.texts(progress);
        assertTrue(shown.toString(), shown.containsAll(List.of((String) k.get("refundNo"), "已退款", (String) k.get("ticketNo"),
                "￥" + yuan(((Number) k.get("fee")).doubleValue()), "￥" + yuan(((Number) k.get("refundMoney")).doubleValue()), "￥120")));

        // an international fare's change text, fetched when its rule link is tapped on the flight list
        main.findViewById(R.id.tv_choose_city_end).performClick();
        ChooseCityActivity city = AppRun.follow(main, ChooseCityActivity.class);
        AppRun.run(1000);
        ListView cities = city.findViewById(R.id.country_lvcountry);
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            Object c = cities.getAdapter().getItem(i);
            // Taps each list item whose city field matches, passing its position as the id.
            if (c instanceof GroupMemberBean && "曼谷".equals(((GroupMemberBean) c).getCity())) cities.performItemClick(null, i, i);
        }
        AppRun.run(500);
        main.findViewById(R.id.bv_confirm_find).performClick();
        AppRun.run(500);
        FlightListActivity list = AppRun.follow(main, FlightListActivity.class);
        AppRun.run(1500);
        // the route is flown on some weekdays only
        for (int d = 0; d < 2 && AppRun.texts(list).contains("没有符合条件的航班"); d++) {
            list.findViewById(R.id.llt_next_day).performClick();
            AppRun.run(1500);
        }
        View root = list.getWindow().getDecorView();
        layout(root);
        android.widget.ExpandableListView flights = list.findViewById(R.id.elv_list);
        // The position just after the list's headers is the first flight's group, which expands to
        // show its fares.
        flights.performItemClick(null, flights.getHeaderViewsCount(), 0);
        AppRun.run(500);
        // Layout and looper time alternate so the expanded fare rows are created and bound before
        // tv_air_update_rule is searched.
        layout(root);
        AppRun.run(300);
        layout(root);
        firstWithId(root, R.id.tv_air_update_rule).performClick();
        AppRun.run(1500);
        assertEquals(ShowWebActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The rule text reaches the web screen as the executor params of the shared
        // ShowWebViewModel.
        String handed = String.valueOf(BaseActivity.getViewModel(ShowWebViewModel.class).getExecutor().getParams());
        assertTrue(handed, handed.contains("退改规定") && handed.contains("退票费"));
    }

    @Test
    public void invoiceFromTheAddOnScreenOpensTheServersInvoicePage() throws Exception {
        login("13900000010");
        OrderDataBean made = order("B", "BAG10");
        String orderNo = made.getOrder().getOrderNo();
        pay(orderNo);
        TicketOrderDetailActivity detail = openDetail(startApp(), made);
        ExtraServiceActivity extra = openAddOns(detail);
        firstWithId(extra.getWindow().getDecorView(), R.id.order_detail_extra_fapiao).performClick();
        AppRun.run(300);
        // The invoice dialog goes on through its left button, dialog_left_tv.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_tv).performClick();
        AppRun.run(1500);
        assertEquals(ShowWebActivity.class.getName(), shadowOf(extra).getNextStartedActivity().getComponent().getClassName());
        ShowWebViewModel page = BaseActivity.getViewModel(ShowWebViewModel.class);
        String url = page.getUrl();
        assertEquals(extra.getString(R.string.fapiao), page.getTitle());
        assertEquals(serverOrder(orderNo).get("invoiceUrl"), url);
        // The page url is the server's invoiceUrl for the order and carries the order number and
        // ticket number as query parameters.
        assertTrue(url, url.contains("orderNo=" + orderNo) && url.contains("ticketNum=" + ticket(orderNo).get("ticketNo")));

        // the ticket refunded meanwhile (another device): the server refuses the invoice and the screen shows why
        call("refund/ticket/apply", Map.of("orderNo", orderNo, "refundType", "VOLUNTARY", "reason", "行程改变"));
        // Gives the app 600 ms on the looper before the second invoice tap.
        AppRun.run(600);
        firstWithId(extra.getWindow().getDecorView(), R.id.order_detail_extra_fapiao).performClick();
        AppRun.run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_tv).performClick();
        AppRun.run(1500);
        assertEquals("订单未出票，暂不能开具发票", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(extra).getNextStartedActivity());
    }

    static void layout(View root) {
        // A 1600 px tall frame, taller than the meal screen's, so long lists lay out more rows at
        // once.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }
}
