/*
 * Drives the app under Robolectric against a stub server to buy a meal add-on for a ticket that
 * has already been issued. It logs in, creates and pays a ticket order through OrderFlowTest
 * helpers, then walks the UI screen by screen: assistant tab, web page, query form, add-on screen,
 * meal screen, payment, order list and add-on detail. Each next screen is taken with AppRun.follow
 * or AppRun.open from the screen that started it, and AppRun.run lets queued work settle between
 * taps. Its checks read the stub server's store, whose auxOrders map holds the add-on order the
 * app sends.
 */
package com.belletra.ticket.module.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.belletra.ticket.AppRun;
import com.belletra.ticket.module.assistant.ValueAddQueryActivity;
import com.belletra.ticket.module.common.activity.web.SingleShowWebActivity;
import com.belletra.ticket.module.index.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import cn.belletra.belletraStore.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An add-on bought for an issued ticket: from the assistant tab's value-add item to the unpaid payment, then its order in the list and its detail. */
@RunWith(RobolectricTestRunner.class)
public class ValueAddQueryTest {

    /**
     * Starts the stub server before each test; tearDown stops it, so no server run outlives a
     * test.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    /**
     * Climbs from the given view to the nearest view that has a click listener, checking the view
     * itself first. Text lookups return the inner label of a row, and the listener usually sits on
     * an ancestor. If no ancestor has one, the climb stops at the view whose parent is not a View
     * and returns that view.
     */
    static View clickable(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    @Test
    public void mealForAnIssuedTicketIsOrderedOnTheServerAndPaymentStaysUnpaid() throws Exception {
        // A paid ticket order comes first because the add-on query needs an issued ticket number.
        // It is read from the "tickets" field of the stub pay answer.
        OrderFlowTest.login();
        String orderNo = OrderFlowTest.createOrder();
        JSONObject paid = (JSONObject) OrderFlowTest.ok(AppRun.post("__stub/pay", "orderNo", orderNo));
        String ticket = paid.getString("tickets");

        MainActivity main = AppRun.launch();
        ((RadioGroup) main.findViewById(R.id.rg_bottom_tab)).getChildAt(2).performClick();
        AppRun.run(1500);
        // The entry row is found by its label text; clickable lifts the tap to the row that
        // handles it.
        clickable(OrderFlowTest.findText(main.getWindow().getDecorView(), "机上餐食")).performClick();
        AppRun.run(300);
        SingleShowWebActivity web = AppRun.follow(main, SingleShowWebActivity.class);
        web.findViewById(R.id.bv_reserve).performClick();
        AppRun.run(300);
        ValueAddQueryActivity query = AppRun.follow(web, ValueAddQueryActivity.class);

        ((EditText) query.findViewById(R.id.et_persion_name)).setText("张三");
        ((EditText) query.findViewById(R.id.et_persion_num)).setText(ticket);
        ((EditText) query.findViewById(R.id.et_persion_card_number)).setText("11010519491231002X");
        query.findViewById(R.id.tv_flight_date).performClick();
        AppRun.run(300);
        // Tapping the date starts a picker for a result; Robolectric records that start in both
        // queues.
        ShadowActivity.IntentForResult calendar = shadowOf(query).getNextStartedActivityForResult();
        // Drains the same picker start from the plain started-activity queue, so the later follow
        // on the query screen finds the add-on screen and not the picker.
        shadowOf(query).getNextStartedActivity();
        // Ten days ahead at local midnight, as epoch milliseconds, handed back under the
        // SELETE_SINGLE_TIME extra as the picker's result.
        long day = java.sql.Date.valueOf(LocalDate.now().plusDays(10)).getTime();
        shadowOf(query).receiveResult(calendar.intent, Activity.RESULT_OK, new Intent().putExtra("SELETE_SINGLE_TIME", day));
        query.findViewById(R.id.bv_value_find).performClick();
        AppRun.run(1500);
        SingleValueAddActivity single = AppRun.follow(query, SingleValueAddActivity.class);
        // the ticket's leg with its baggage, meal and lounge offers
        List<String> offers = AppRun.texts(single);
        assertTrue(offers.toString(), offers.contains("PN6201 重庆-三亚") && offers.contains("张三 " + ticket)
                && offers.contains("您还没有选择行李") && offers.contains("您还没有选择餐食"));

        // one meal, chosen on the meal screen
        clickable(OrderFlowTest.findText(single.getWindow().getDecorView(), "您还没有选择餐食")).performClick();
        AppRun.run(300);
        SingleMealChooseActivity meals = AppRun.follow(single, SingleMealChooseActivity.class);
        View root = meals.getWindow().getDecorView();
        // Measures and lays out the meal screen at 480x800, so the list rows are created and
        // iv_add_choose can be found under root.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        assertTrue(AppRun.texts(meals).contains("重庆小面套餐"));
        root.findViewById(R.id.iv_add_choose).performClick();
        // The price is read while the meal screen is still current, before tv_next leaves it.
        String mealPrice = ((android.widget.TextView) meals.findViewById(R.id.tv_money)).getText().toString();
        meals.findViewById(R.id.tv_next).performClick();
        AppRun.run(300);
        assertEquals("￥38", mealPrice);
        assertTrue(AppRun.texts(single).toString(), AppRun.texts(single).contains("合计 ：￥38"));

        // the contact, then the order on the server and its payment, Alipay only, left unpaid
        single.findViewById(R.id.iv_choose_xieyi).performClick();
        ((EditText) single.findViewById(R.id.et_persion_lianxi)).setText("李四");
        ((EditText) single.findViewById(R.id.et_persion_phone)).setText("12800138000");
        ((EditText) single.findViewById(R.id.et_persion_email)).setText("zhang@example.com");
        single.findViewById(R.id.tv_next).performClick();
        AppRun.run(1500);
        // a number the server refuses sends no order; corrected, the next tap sends it
        assertTrue(stubserver.StubServer.store().auxOrders.isEmpty());
        ((EditText) single.findViewById(R.id.et_persion_phone)).setText("13800138000");
        single.findViewById(R.id.tv_next).performClick();
        AppRun.run(1500);
        // The corrected second tap leaves exactly one add-on order in the store; its first value
        // is that order.
        java.util.Map<String, Object> aux = stubserver.StubServer.store().auxOrders.values().iterator().next();
        assertEquals(ticket, aux.get("ticketNo"));
        // The first line of that order carries the goods id of the chosen meal.
        assertEquals("MEAL01", ((java.util.Map<?, ?>) ((List<?>) aux.get("lines")).get(0)).get("goodsId"));
        PayActivity pay = AppRun.follow(single, PayActivity.class);
        List<String> shown = AppRun.texts(pay);
        // The pay screen shows the order's reservation code and the same price the meal screen
        // showed.
        assertTrue(shown.toString(), shown.contains(aux.get("resvCode")) && shown.contains(mealPrice));
        // Exactly one pay type, coded 0, is offered.
        assertEquals(List.of(0), OrderFlowTest.payTypes(pay));
        pay.findViewById(R.id.bv_pay).performClick();
        AppRun.run(300);
        OrderFlowTest.confirmDialog("打开");
        AppRun.run(3000);
        // Three seconds after the dialog is confirmed, nothing has paid the order, so its status
        // stays CREATED.
        assertEquals("CREATED", aux.get("status"));
        assertTrue(OrderFlowTest.shadowOfNext(pay) == null);

        // the add-on order is listed with the orders as a value-add order, with its own detail
        ((android.widget.RadioButton) main.findViewById(R.id.rb_bottom_me)).performClick();
        AppRun.run(300);
        main.findViewById(R.id.tv_all_order).performClick();
        OrderManagerActivity list = AppRun.follow(main, OrderManagerActivity.class);
        // Waits for the list to load before its first row is read.
        AppRun.run(1500);
        View row = OrderFlowTest.firstRow(list);
        assertEquals("增值服务", OrderFlowTest.text(row, R.id.tv_order_type) );
        assertEquals("待支付", OrderFlowTest.text(row, R.id.tv_order_status));
        row.performClick();
        AppRun.run(300);
        ValueAddOrderDetailActivity detail = AppRun.open(list, ValueAddOrderDetailActivity.class);
        List<String> shown2 = AppRun.texts(detail);
        // Each text is checked on its own, so a failure names the missing text along with
        // everything shown.
        for (String t : new String[]{"待支付", "￥38", "重庆小面套餐", "贝乐航空PN6201", "张三", "李四", "13800138000", "zhang@example.com", "取消订单", "去支付"}) {
            assertTrue(t + " in " + shown2, shown2.contains(t));
        }
        // the ticket's order opens from it; its add-on buttons, without the list's tickets, only say so
        detail.findViewById(R.id.order_detail_plain_into).performClick();
        AppRun.run(300);
        TicketOrderDetailActivity ticketOrder = AppRun.open(detail, TicketOrderDetailActivity.class);
        ticketOrder.findViewById(R.id.buy_luggage).performClick();
        AppRun.run(300);
        // The ticket order opened from the add-on detail has none of the order list's ticket data,
        // so buy_luggage only raises this toast.
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
        // cancelled from its detail: the server cancels it, the detail closes
        detail.findViewById(R.id.order_cancel).performClick();
        AppRun.run(300);
        // The cancel confirmation is accepted with the button labelled by R.string.str_sure.
        OrderFlowTest.confirmDialog(detail.getString(R.string.str_sure));
        // The server's status is looked up by the add-on order's reservation code.
        assertEquals("已取消", OrderFlowTest.serverStatus((String) aux.get("resvCode")));
        assertTrue(detail.isFinishing());
    }
}
