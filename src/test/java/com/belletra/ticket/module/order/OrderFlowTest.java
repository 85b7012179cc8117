package com.belletra.ticket.module.order;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belletra.ticket.AppRun;
import com.belletra.ticket.module.index.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import cn.belletra.belletraStore.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Orders of a logged-in user: the list from the Me tab, the detail, cancel and the unpaid payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    static String token;

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    // ------------------------------------------------------------------ server, driven as the app drives it

    static Object ok(JSONObject answer) {
        assertEquals(answer.toJSONString(), "00000", answer.getString("code"));
        return answer.get("content");
    }

    /** Logs in by SMS code through the server's real login answer and hands it to the app. */
    static void login() throws Exception {
        token = AppRun.login("13800138000");
    }

    /** A one-way order for one adult passenger, made as the booking form makes it. */
    static String createOrder() throws Exception {
        return createOrder(null);
    }

    /** The same, with the goods (value-add ids) bought with the ticket for the passenger. */
    static String createOrder(String goodsId) throws Exception {
        JSONObject crew = (JSONObject) ok(AppRun.post("crew/add", "loginToken", token, "passType", "ADT", "idType", "1",
                "idNo", "11010519491231002X", "birthday", "1949-12-31", "firstName", "三", "lastName", "张",
                "mobile", "13800138000", "countryType", "0"));
        String day = LocalDate.now().plusDays(10).toString();
        JSONObject found = (JSONObject) ok(AppRun.post("flight/search/oneway", "loginToken", token, "beginCity", "CKG",
                "endCity", "SYX", "beginDate", day, "adt", "1"));
        JSONArray flights = found.getJSONObject("go").getJSONArray(day);
        JSONObject first = flights.getJSONObject(0);
        String offer = findOffer(first);
        JSONObject cart = (JSONObject) ok(AppRun.post("flight/detail", "loginToken", token, "searchId", offer));
        String goods = goodsId == null ? "[]" : "[{\"auxId\":\"" + goodsId + "\",\"pid\":\"" + crew.getString("id") + "\",\"num\":1}]";
        JSONObject order = (JSONObject) ok(AppRun.post("order/create", "loginToken", token, "shoppingCartId", cart.getString("id"),
                "traveler", "[\"" + crew.getString("id") + "\"]", "userLinkMan", "张三", "userLinkPhone", "13800138000",
                "auxiliarygo", goods));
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
        MainActivity main = AppRun.launch();
        ((RadioButton) main.findViewById(R.id.rb_bottom_me)).performClick();
        AppRun.run(300);
        main.findViewById(R.id.tv_all_order).performClick();
        OrderManagerActivity list = AppRun.follow(main, OrderManagerActivity.class);
        AppRun.run(1500);
        return list;
    }

    /** The bound row of the list's first order. */
    public static View firstRow(OrderManagerActivity list) {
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

    static int orderRows(OrderManagerActivity list) {
        try {
            firstRow(list);
        } catch (AssertionError none) {
            return 0;
        }
        return findRecycler(list.orderFragment.recyclerLayout).getAdapter().getItemCount();
    }

    static View clickableOf(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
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
        // one tap on a pay row clicks it once
        RadioButton row = (RadioButton) ((android.view.ViewGroup) pay.findViewById(R.id.content_rg_pay)).getChildAt(0);
        int[] clicks = {0};
        row.setOnClickListener(v -> clicks[0]++);
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        AppRun.run(300);
        assertEquals(1, clicks[0]);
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
        ok(AppRun.post("__stub/pay", "orderNo", orderNo));
        OrderManagerActivity list = openOrderList();
        View row = firstRow(list);
        assertEquals("已出票", text(row, R.id.tv_order_status));
        assertEquals("退票", text(row, R.id.tv_button_3));
        // its detail offers the refund, but neither pay nor cancel
        row.performClick();
        AppRun.run(300);
        TicketOrderDetailActivity detail = AppRun.open(list, TicketOrderDetailActivity.class);
        List<String> shown = AppRun.texts(detail);
        assertTrue(shown.toString(), shown.contains("申请退票") && !shown.contains("去支付"));
        assertFalse(shown.toString(), shown.contains("取消订单"));
        assertFalse(detail.findViewById(R.id.order_cancel).isShown());
        // the status tabs ask the server for that status only: none unpaid, the ticket yet to fly
        findText(list.statusTabBar, "待支付").performClick();
        AppRun.run(1500);
        assertEquals(0, orderRows(list));
        findText(list.statusTabBar, "待出行").performClick();
        AppRun.run(1500);
        assertEquals(1, orderRows(list));
        // the type dropdown: travel orders, of which there are none
        clickableOf(findText(list.getWindow().getDecorView(), "全部订单")).performClick();
        AppRun.run(500);
        list.filterList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.filterList.layout(0, 0, 480, list.filterList.getMeasuredHeight());
        clickableOf(findText(list.filterList, "旅游订单")).performClick();
        AppRun.run(1500);
        assertEquals(0, orderRows(list));
        assertTrue(AppRun.texts(list).contains("旅游订单"));
        JSONObject refused = AppRun.post("order/cancel", "loginToken", token, "orderId", orderNo);
        assertEquals("33201", refused.getString("code"));
        assertEquals("已出票", serverStatus(orderNo));
    }

    @Test
    public void detailFromTheListShowsTheOrderItsPriceAndRulesAndCancels() throws Exception {
        login();
        String orderNo = createOrder("LNG01");
        OrderManagerActivity list = openOrderList();
        firstRow(list).performClick();
        AppRun.run(300);
        TicketOrderDetailActivity detail = AppRun.open(list, TicketOrderDetailActivity.class);
        List<String> shown = AppRun.texts(detail);
        // status, money, the segment, the passenger, the add-on, the contact, and the actions of an unpaid order
        for (String t : new String[]{"待支付", "￥3180", "单程", "08:05", "10:35", "(成人)", "张三", "13800138000", "取消订单", "去支付"}) {
            assertTrue(t + " in " + shown, shown.contains(t));
        }
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains(orderNo)));
        // the lounge bought with it: its voucher, and the add-on's info screen
        detail.findViewById(R.id.item_pay_extra_tip).performClick();
        AppRun.run(300);
        List<String> voucher = AppRun.texts(AppRun.follow(detail, LoungeDetailActivity.class));
        assertTrue(voucher.toString(), voucher.contains("张三") && voucher.contains("/份x1"));
        clickableOf(detail.findViewById(R.id.content_child)).performClick();
        AppRun.run(300);
        List<String> extra = AppRun.texts(AppRun.follow(detail, ExtraServiceActivity.class));
        assertTrue(extra.toString(), extra.contains("出发机场贵宾休息室x1") && extra.contains("￥150") && extra.contains("张三"));
        // the price detail: fare, taxes, the lounge, total
        detail.findViewById(R.id.ll_order_detail).performClick();
        AppRun.run(300);
        List<String> price = AppRun.texts(AppRun.follow(detail, PriceDetailActivity.class));
        assertTrue(price.toString(), price.containsAll(List.of("￥2960", "￥70", "￥150", "￥3180")));
        // the refund rules: the server's rule page for the booking class, else the local one
        detail.findViewById(R.id.order_detail_rule).performClick();
        AppRun.run(300);
        assertTrue(shadowOfNext(detail).getComponent().getClassName().endsWith("ShowWebActivity"));
        detail.findViewById(R.id.tv_tuigai_desc).performClick();
        AppRun.run(300);
        AppRun.follow(detail, RefundRuleActivity.class);
        // cancel: the server cancels it and the detail closes
        detail.findViewById(R.id.order_cancel).performClick();
        AppRun.run(300);
        confirmDialog(detail.getString(R.string.str_sure));
        assertEquals("已取消", serverStatus(orderNo));
        assertTrue(detail.isFinishing());
    }

    /** The pay types offered: the ids of the radio rows (the model ids: 0 Alipay, 1 Yee, 2 WeChat, 3 HF, 4 cloud). */
    static List<Integer> payTypes(PayActivity pay) {
        android.view.ViewGroup group = pay.findViewById(R.id.content_rg_pay);
        List<Integer> ids = new java.util.ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RadioButton) ids.add(group.getChildAt(i).getId());
        }
        return ids;
    }

    /** Picks the pay type, pays, confirms opening it, and lets the pre-pay answer come. */
    static void payWith(PayActivity pay, int type) {
        android.view.ViewGroup group = pay.findViewById(R.id.content_rg_pay);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == type) group.getChildAt(i).performClick();
        }
        pay.findViewById(R.id.bv_pay).performClick();
        AppRun.run(300);
        confirmDialog("打开");
        AppRun.run(1500);
    }

    /** The web cashier the pay screen opened for its result, and the screen's return from it. */
    static String cashierReturns(PayActivity pay) {
        org.robolectric.shadows.ShadowActivity.IntentForResult web = org.robolectric.Shadows.shadowOf(pay).getNextStartedActivityForResult();
        assertTrue(web.intent.getComponent().getClassName().endsWith("ShowWebActivity"));
        org.robolectric.Shadows.shadowOf(pay).getNextStartedActivity();
        viewmodel.ShowWebViewModel page = com.belletra.ticket.base.BaseActivity.getViewModel(viewmodel.ShowWebViewModel.class);
        String url = page.getUrl() + " " + page.getJsParams();
        org.robolectric.Shadows.shadowOf(pay).receiveResult(web.intent, Activity.RESULT_CANCELED, null);
        AppRun.run(1500);
        return url;
    }

    @Test
    public void payTypesFollowTheAirlineEachChannelAsksTheServerAndOnlyAPaidOrderFinishes() throws Exception {
        login();
        String orderNo = createOrder();
        // as in a new process: the shared pay-type rows as declared (a tap on "more" in an earlier test shows WeChat for good)
        com.belletra.ticket.model.PayTypeModel.Companion.getWX_PAY().setShow(false);
        java.util.Map<String, Object> airline = StubServer.store().airline("PN");
        for (String k : new String[]{"ALI", "WECHAT", "YEE", "HFPAY", "CASHIER", "CUP"}) airline.put("PAY_SUPPORT_" + k, "0");
        OrderManagerActivity list = openOrderList();
        // an airline that takes no pay type: the screen opens with none and asks for one
        firstRow(list).findViewById(R.id.tv_button_2).performClick();
        AppRun.run(1500);
        PayActivity none = AppRun.follow(list, PayActivity.class);
        assertTrue(AppRun.texts(none).contains(orderNo) && payTypes(none).isEmpty());
        none.findViewById(R.id.bv_pay).performClick();
        AppRun.run(300);
        assertEquals("请选择支付方式", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // every channel but the cashier: WeChat waits behind "more"
        for (String k : new String[]{"ALI", "WECHAT", "YEE", "HFPAY", "CUP"}) airline.put("PAY_SUPPORT_" + k, "1");
        firstRow(list).findViewById(R.id.tv_button_2).performClick();
        AppRun.run(1500);
        PayActivity pay = AppRun.follow(list, PayActivity.class);
        assertEquals(List.of(0, 1, 3, 4), payTypes(pay));
        View more = findText(pay.getWindow().getDecorView(), "展开更多支付方式");
        ((View) more.getParent()).performClick();
        AppRun.run(300);
        assertEquals(List.of(0, 1, 3, 4, 2), payTypes(pay));
        // each web channel gets its pre-pay answer from the server; back from it the order is re-read, still unpaid
        payWith(pay, 1);
        assertTrue(cashierReturns(pay).contains("unpaid.html?orderNo=" + orderNo));
        payWith(pay, 3);
        assertTrue(cashierReturns(pay).contains("\"ordId\":\"" + orderNo + "\""));
        payWith(pay, 4);
        assertTrue(cashierReturns(pay).contains("orderNo=" + orderNo + "&payType=cuppay-MWEB"));
        // WeChat's answer reaches the screen, which finds no WeChat app to pay in
        payWith(pay, 2);
        assertEquals(pay.getString(R.string.wx_install), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("已预订", serverStatus(orderNo));
        assertEquals(null, shadowOfNext(pay));
        // once the order is paid, the return from the cashier opens the finish screen
        payWith(pay, 4);
        ok(AppRun.post("__stub/pay", "orderNo", orderNo));
        cashierReturns(pay);
        AppRun.follow(pay, PayFinishActivity.class);
    }
}
