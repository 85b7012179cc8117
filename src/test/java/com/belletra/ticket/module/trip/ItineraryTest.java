/*
 * Robolectric tests that drive the itinerary receipt screens against a stub server, which is
 * started before each test and stopped after it. Helpers imported from RefundTicketTest log in,
 * place and pay an order, and read its ticket. paidTicket chains those helpers, openPrint opens
 * the print screen from the main activity, and addTicket fills the add-ticket screen and hands its
 * result back to the print screen. Each test moves the app forward with AppRun.run and then checks
 * both the screens and the trip orders held in StubServer's store. The third test creates its trip
 * order through direct server calls instead of the UI.
 */
package com.belletra.ticket.module.trip;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.order.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import cn.belletra.belletraStore.R;
import stubserver.StubServer;

import static com.belletra.ticket.module.refund.RefundTicketTest.call;
import static com.belletra.ticket.module.refund.RefundTicketTest.login;
import static com.belletra.ticket.module.refund.RefundTicketTest.open;
import static com.belletra.ticket.module.refund.RefundTicketTest.order;
import static com.belletra.ticket.module.refund.RefundTicketTest.pay;
import static com.belletra.ticket.module.refund.RefundTicketTest.serverOrder;
import static com.belletra.ticket.module.refund.RefundTicketTest.startApp;
import static com.belletra.ticket.module.refund.RefundTicketTest.ticket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Itinerary receipts: print order for a ticket of a paid order, then my itinerary orders. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryTest {

    @Before
    public void setUp() throws Exception {
        // The port is stored in RefundTicketTest's static field, the same class whose imported
        // helpers this test uses.
        com.belletra.ticket.module.refund.RefundTicketTest.port = AppRun.startServer();
    }

    @After
    public void tearDown() {
        // The first test asserts that exactly one trip order exists, which assumes every test
        // begins with a freshly started server.
        AppRun.stopServer();
    }

    /**
     * Logs in as the given mobile, orders "B", pays that order and returns the ticket's "ticketNo"
     * entry, cast to String.
     */
    static String paidTicket(String mobile) throws Exception {
        login(mobile);
        String orderNo = order("B").getOrder().getOrderNo();
        pay(orderNo);
        return (String) ticket(orderNo).get("ticketNo");
    }

    /** Adds the ticket on the add screen (number typed without its "847-" prefix) and brings the result back. */
    static void addTicket(ActivityController<TripItineraryPrintActivity> printC, String name, String typed) {
        TripItineraryPrintActivity print = printC.get();
        print.passengerAddButton.performClick();
        // The short run lets the click start the add screen, so open can pick it up as the next
        // started activity.
        AppRun.run(100);
        ActivityController<AddPassengerTicketInfoActivity> addC = open(print, AddPassengerTicketInfoActivity.class);
        AddPassengerTicketInfoActivity add = addC.get();
        add.contactName.setText(name);
        add.contactPhone.setText(typed);
        // The navigation bar's right-hand button submits the typed name and ticket number.
        add.findViewById(R.id.navigation_bar_tv_right).performClick();
        AppRun.run(1000);
        // The result is passed back only when the add screen finished itself. Robolectric does not
        // return it on its own, so the intent started for result, the result code and the result
        // data are fed to the print activity. A rejected number leaves the screen open and
        // delivers nothing.
        if (add.isFinishing()) {
            shadowOf(print).receiveResult(shadowOf(print).getNextStartedActivityForResult().intent,
                    shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        }
    }

    /**
     * startActivity only records the intent; open then builds a controller for the print activity
     * that main started.
     */
    static ActivityController<TripItineraryPrintActivity> openPrint() {
        MainActivity main = startApp();
        main.startActivity(new Intent(main, TripItineraryPrintActivity.class));
        return open(main, TripItineraryPrintActivity.class);
    }

    @Test
    public void printOrderForATicketGoesToPayTypeFour() throws Exception {
        String ticketNo = paidTicket("13900000011");
        ActivityController<TripItineraryPrintActivity> printC = openPrint();
        TripItineraryPrintActivity print = printC.get();
        // substring(4) drops the four-character prefix, so "847-1234567890" is typed as
        // "1234567890".
        addTicket(printC, "李明", ticketNo.substring(4));

        print.contactNameEdit.setText("李明");
        print.contactPhoneEdit.setText("13900000011");
        print.addressEdit.setText("重庆市渝北区某路1号");
        // A code is requested first, and the next step reads it back from the stub's "__stub/sms"
        // endpoint for that target.
        print.getVerifyCodeView.performClick();
        AppRun.run(1000);
        print.verifyCodeEdit.setText(call("__stub/sms", Map.of("target", "13900000011")).getString("code"));
        print.payButton.performClick();
        AppRun.run(1500);
        // After paying, the next started activity must be PayActivity with typeStr "4".
        Intent next = shadowOf(print).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("typeStr"));
        assertEquals(1, StubServer.store().tripOrders.size());
        // The one stored trip order must be in status CREATED, and its first ticket must carry the
        // full ticket number, prefix included.
        Map<String, Object> made = StubServer.store().tripOrders.values().iterator().next();
        assertEquals("CREATED", made.get("apporderstatus"));
        assertEquals(ticketNo, ((java.util.List<Map<String, Object>>) made.get("tickets")).get(0).get("ticketNum"));
    }

    @Test
    public void ticketNumberTheServerRejectsIsNotAdded() throws Exception {
        // The ticket is paid so that a valid one exists, but a number that matches no ticket is
        // typed instead.
        paidTicket("13900000012");
        ActivityController<TripItineraryPrintActivity> printC = openPrint();
        TripItineraryPrintActivity print = printC.get();
        print.passengerAddButton.performClick();
        AppRun.run(100);
        AddPassengerTicketInfoActivity add = open(print, AddPassengerTicketInfoActivity.class).get();
        add.contactName.setText("李明");
        add.contactPhone.setText("9999999999");
        add.findViewById(R.id.navigation_bar_tv_right).performClick();
        // The error dialog shows the typed number with "847-" in front of it; dialogShows gets
        // 1500 to appear.
        assertTrue(com.belletra.ticket.module.refund.RefundTicketTest.dialogShows("客票号847-9999999999不存在", 1500));
        // A rejected number keeps the add screen open, so no result reaches the print screen.
        assertTrue(!add.isFinishing());
    }

    @Test
    public void myItineraryOrdersListDetailAndCancelWithRefresh() throws Exception {
        String ticketNo = paidTicket("13900000013");
        // A code is sent and then read back, because itinerary/order/create takes it as checkCode.
        call("sms/code", Map.of("codeType", "mobile", "target", "13900000013"));
        String code = call("__stub/sms", Map.of("target", "13900000013")).getString("code");
        call("itinerary/order/create", Map.of("phone", "13900000013", "checkCode", code, "linkName", "李明", "address", "重庆市渝北区某路1号",
                "ticketInfos", java.util.List.of(Map.of("ticketNum", ticketNo, "userName", "李明"))));

        MainActivity main = startApp();
        BaseActivity.actionStart(main, MyItineraryListActivity.class, null);
        MyItineraryListActivity list = open(main, MyItineraryListActivity.class).get();
        // The screen's texts are passed as the failure message, so a failing run shows what the
        // list did display.
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).toString().contains("待支付"));

        // Climbs from the "待支付" text view to the item view that is a direct child of the
        // RecyclerView, and the click goes to that row.
        android.view.View row = com.belletra.ticket.module.refund.RefundTicketTest.withText(list.getWindow().getDecorView(), "待支付");
        while (row.getParent() instanceof android.view.View && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        row.performClick();
        AppRun.run(100);
        ItineraryDetailActivity detail = open(list, ItineraryDetailActivity.class).get();
        assertEquals("待支付", detail.stateText.getText().toString());
        // The first passenger row is built straight from the adapter, so its text can be checked
        // without laying out the list.
        android.view.View passenger = detail.passengerList.getAdapter().getView(0, null, detail.passengerList);
        assertEquals("李明", ((TextView) passenger.findViewById(R.id.item_itinerart_passenger)).getText().toString());
        assertEquals(ticketNo, ((TextView) passenger.findViewById(R.id.item_itinerart_ticket_num)).getText().toString());

        detail.findViewById(R.id.order_cancel).performClick();
        AppRun.run(300);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog's left button confirms the cancel, which the two checks that follow depend
        // on.
        d.findViewById(R.id.dialog_left_tv).performClick();
        AppRun.run(1500);
        // After the cancel, the server's order and the detail screen's state text both change.
        assertEquals("CANCELED", StubServer.store().tripOrders.values().iterator().next().get("apporderstatus"));
        assertEquals("已取消", detail.stateText.getText().toString());
    }
}
