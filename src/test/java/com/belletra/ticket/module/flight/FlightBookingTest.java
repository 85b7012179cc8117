/*
 * Walks the app's flight-booking path against the server AppRun starts: choosing the arrival city,
 * searching the home form's default route, and opening and booking a flight. It then picks
 * passengers, insurance and value-add goods, confirms the order and reaches payment. Assertions
 * compare what the screens show with what the server stored in StubServer.store(), such as the
 * order's total, goods, passengers and hotel. The static token and main fields carry state between
 * helpers within a test. login fills token for addCrew, and start's callers fill main for steps
 * that go back to the home screen. Child screens are reached with AppRun.follow, and answer hands
 * their results back, since Robolectric does not deliver them.
 */
package com.belletra.ticket.module.flight;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.module.common.activity.ChooseCityActivity;
import com.belletra.ticket.module.crew.AddCrewActivity;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.order.LoungeDescActivity;
import com.belletra.ticket.module.order.LuggageTransportListActivity;
import com.belletra.ticket.module.order.MealsChooseBuyActivity;
import com.belletra.ticket.module.order.MealsListActivity;
import com.belletra.ticket.module.order.OrderFlowTest;
import com.belletra.ticket.module.order.OrderManagerActivity;
import com.belletra.ticket.module.order.PayActivity;
import com.belletra.ticket.module.order.TicketDescActivity;
import com.belletra.ticket.module.order.TicketOrderDetailActivity;
import com.belletra.ticket.module.order.ValueAddActivity;
import com.belletra.ticket.widget.addresslist.GroupMemberBean;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;

import cn.belletra.belletraStore.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The flight path from the home tab: city picker, search, the server's flights, the booking form. */
@RunWith(RobolectricTestRunner.class)
public class FlightBookingTest {

    /**
     * Set by login and read by addCrew, so any test that seeds passengers has to call login first.
     */
    static String token;

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    @Test
    public void cityPickerListsServerCitiesAndSetsTheArrivalCity() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.tv_choose_city_end).performClick();
        // The arrival field opens the city picker.
        ChooseCityActivity city = AppRun.follow(main, ChooseCityActivity.class);
        AppRun.run(1000);
        // Picks by the city name in the list's data, not by position.
        pickCity(city.findViewById(R.id.country_lvcountry), "北京");
        assertTrue(city.isFinishing());
        // Picking finishes the picker and writes the city into the home form.
        assertEquals("北京", ((TextView) main.findViewById(R.id.tv_choose_city_end)).getText().toString());
    }

    @Test
    public void searchShowsTheServersFlightsAndTheirFares() throws Exception {
        FlightListActivity list = search(start());
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.contains("重庆-三亚"));
        // The flights for the default route include PN6201 and PN6203. texts is printed when a
        // check fails.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("PN6201")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("PN6203")));
        openFirstFlight(list);
        // The expanded first flight shows its cabin, 经济舱.
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("经济舱"));
    }

    @Test
    public void routeWithoutFlightsShowsTheEmptyList() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.tv_choose_city_end).performClick();
        ChooseCityActivity city = AppRun.follow(main, ChooseCityActivity.class);
        AppRun.run(1000);
        // A route the server has no flights for, with the home form's default departure.
        pickCity(city.findViewById(R.id.country_lvcountry), "成都");
        main.findViewById(R.id.bv_confirm_find).performClick();
        AppRun.run(500);
        FlightListActivity list = AppRun.follow(main, FlightListActivity.class);
        AppRun.run(1500);
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("没有符合条件的航班"));
    }

    @Test
    public void bookingWithInsuranceAndAddOnsCreatesTheOrderThatOpensPaymentAndShowsInTheList() throws Exception {
        // Logs in and saves one adult, 张三, who is ticked as row 0 below.
        login();
        TicketDescActivity desc = bookingForm();
        choosePassengers(desc, 0);
        RecyclerView insurance = desc.findViewById(R.id.rv_insurance);
        // The insurance list is measured and laid out by hand, 480 wide and at most 800 tall, so
        // its rows exist as children before getChildAt is used.
        insurance.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        insurance.layout(0, 0, 480, insurance.getMeasuredHeight());
        assertEquals("航空意外险", ((TextView) insurance.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Ticks the first insurance, 航空意外险.
        insurance.getChildAt(0).findViewById(R.id.cb_insurance).performClick();
        ValueAddActivity shop = toShop(desc);
        // The shop's total on entry is the base for the add-ons. The final order equals this plus
        // the add-ons alone, so fare and insurance are already in it.
        int before = money(shop.findViewById(R.id.tv_money));
        ListView cards = shop.findViewById(R.id.full_value_add_list);

        pickBaggage(shop, cards, 1);                                     // baggage: 20KG for the passenger

        card(cards, 1).performClick();                                   // meal: one noodle set
        MealsChooseBuyActivity meals = AppRun.follow(shop, MealsChooseBuyActivity.class);
        // Laid out so the passenger rows of the meal screen are bound.
        AppRun.layout(meals, 1600);
        ((RecyclerView) meals.findViewById(R.id.rv_meals_crew_list)).getChildAt(0).performClick();
        MealsListActivity menu = AppRun.follow(meals, MealsListActivity.class);
        ExpandableListView elv = menu.findViewById(R.id.elv_list);
        // The add button is clicked on the first dish's view, built straight from the adapter
        // rather than taken from a bound row.
        elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv).findViewById(R.id.iv_add_choose).performClick();
        menu.findViewById(R.id.tv_next).performClick();
        // Each finished screen's result is passed back by hand: here the menu's result to the meal
        // screen, and next the meal screen's result to the shop.
        answer(meals, menu);
        meals.findViewById(R.id.navigation_bar_tv_right).performClick();
        answer(shop, meals);

        card(cards, 2).performClick();                                   // lounge for everyone
        LoungeDescActivity lounge = AppRun.follow(shop, LoungeDescActivity.class);
        // Choose-all ticks the lounge for every passenger.
        lounge.findViewById(R.id.civ_choose_all).performClick();
        lounge.findViewById(R.id.navigation_bar_tv_right).performClick();
        AppRun.run(300);
        // The three add-ons together raise the shop's total by 220 + 38 + 150 = 408.
        assertEquals(before + 220 + 38 + 150, money(shop.findViewById(R.id.tv_money)));

        shop.findViewById(R.id.tv_next).performClick();
        AppRun.run(1500);
        // The order confirmation is the latest dialog shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_sure_order).performClick();
        AppRun.run(1500);
        PayActivity pay = AppRun.follow(shop, PayActivity.class);
        AppRun.run(1000);
        // The one order the server holds is the one just made.
        Map<String, Object> order = StubServer.store().orders.values().iterator().next();
        // The server's total matches the shop's, 408 over the base.
        assertEquals(before + 220 + 38 + 150, ((Number) order.get("total")).intValue());
        assertEquals(4, ((List<?>) order.get("goods")).size());           // insurance, baggage, meal, lounge
        // The payment screen shows the same sum with the ￥ sign.
        assertEquals("￥" + (before + 220 + 38 + 150), ((TextView) pay.findViewById(R.id.tv_order_price)).getText().toString());
        // The payment screen also shows the server's order number.
        assertTrue(AppRun.texts(pay).contains(order.get("orderNo")));

        ((RadioButton) main.findViewById(R.id.rb_bottom_me)).performClick();
        AppRun.run(300);
        // From the me tab, the all-orders entry lists the new order by route and flight number.
        main.findViewById(R.id.tv_all_order).performClick();
        OrderManagerActivity orders = AppRun.follow(main, OrderManagerActivity.class);
        AppRun.run(1500);
        AppRun.layout(orders, 1600);
        assertTrue(AppRun.texts(orders).toString(), AppRun.texts(orders).contains("重庆-三亚 PN6201"));
    }

    @Test
    public void aPassengerAddedFromThePopupBesideAChosenOneBooksOneOrderThatReachesPayment() throws Exception {
        login();
        main = start();
        // Opens the passenger-count popup and checks the second adult option before searching. A
        // one-adult search refuses a second adult, as oneAdultSearchRefusesASecondAdult shows.
        main.findViewById(R.id.llt_persion_type).performClick();
        AppRun.run(300);
        PopupWindow people = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RadioGroup adults = people.getContentView().findViewById(R.id.rg_big);
        adults.check(adults.getChildAt(1).getId());
        people.dismiss();
        // Searched with the raised adult count, then booked.
        TicketDescActivity desc = book(search(main));
        choosePassengers(desc, 0);
        desc.findViewById(R.id.llt_persion_choose).performClick();
        AppRun.run(300);
        // The popup's add button opens the passenger form from the booking page.
        desc.crewPopWindow.getContentView().findViewById(R.id.tv_add_persion).performClick();
        AddCrewActivity add = AppRun.follow(desc, AddCrewActivity.class);
        ((EditText) add.findViewById(R.id.ev_persion_xing)).setText("李");
        ((EditText) add.findViewById(R.id.et_persion_ming)).setText("四");
        ((EditText) add.findViewById(R.id.et_china_cert_no)).setText("110105198001010016");
        ((EditText) add.findViewById(R.id.et_persion_phone)).setText("13900000000");
        ((CheckBox) add.findViewById(R.id.cb_agreement)).setChecked(true);
        // The ID number is the one CrewListTest.idNo(1) builds, for a 1980-01-01 birth date with
        // check digit 6.
        add.findViewById(R.id.navigation_bar_tv_right).performClick();
        AppRun.run(2500);                                                // the form reloads its detail
        // Only row 1 is ticked, yet two passengers end up chosen. So the earlier choice of 张三
        // stays, and row 1 is the new passenger.
        choosePassengers(desc, 1);
        assertEquals(2, desc.selectedCrews.size());
        ValueAddActivity shop = toShop(desc);
        order(shop);
        // The server's order carries both passengers.
        assertEquals(2, ((List<?>) StubServer.store().orders.values().iterator().next().get("passengers")).size());
    }

    @Test
    public void flightHotelFareBringsItsHotelAndPolicyToTheFormAndIntoTheOrder() throws Exception {
        login();
        main = start();
        // Switches the home form to flight plus hotel before the search.
        main.findViewById(R.id.rb_hotel_flight).performClick();
        AppRun.run(300);
        FlightListActivity list = search(main);
        // Booked straight from the list, without expanding a flight first.
        list.findViewById(R.id.content_books).performClick();
        AppRun.run(500);
        TicketDescActivity desc = AppRun.follow(list, TicketDescActivity.class);
        AppRun.run(1500);
        // The form shows the hotel bundled with the fare.
        assertEquals(View.VISIBLE, desc.findViewById(R.id.view_hotel).getVisibility());
        assertEquals("三亚海湾度假酒店", ((TextView) desc.findViewById(R.id.tv_hotel_fullName)).getText().toString());
        desc.findViewById(R.id.tv_hotel_rule).performClick();
        // The hotel policy opens in ShowWebActivity, which renders a one-page PDF.
        ShowWebActivity policy = AppRun.follow(desc, ShowWebActivity.class);
        AppRun.run(1500);
        assertEquals(1, ((PDFView) policy.findViewById(R.id.pdfView)).getPageCount());
        choosePassengers(desc, 0);
        int total = money(desc.findViewById(R.id.tv_money));             // one bundle row: room, fare and tax
        // The price detail's first row carries the whole total as a single bundle.
        assertEquals(total, (int) desc.priceDetails.get(0).getPriceStr());
        ValueAddActivity shop = toShop(desc);
        // With no add-ons, the shop's total equals the form's.
        assertEquals(total, money(shop.findViewById(R.id.tv_money)));
        PayActivity pay = order(shop);
        AppRun.run(1000);
        Map<String, Object> made = StubServer.store().orders.values().iterator().next();
        // The order carries the server's hotel id, H1001.
        assertEquals("H1001", ((Map<?, ?>) made.get("hotel")).get("id"));
        assertEquals(total, ((Number) made.get("total")).intValue());
        assertEquals("￥" + total, ((TextView) pay.findViewById(R.id.tv_order_price)).getText().toString());
        ((RadioButton) main.findViewById(R.id.rb_bottom_me)).performClick();
        AppRun.run(300);
        main.findViewById(R.id.tv_all_order).performClick();
        OrderManagerActivity orders = AppRun.follow(main, OrderManagerActivity.class);
        AppRun.run(1500);
        // The first order row opens its detail screen.
        OrderFlowTest.firstRow(orders).performClick();
        AppRun.run(300);
        TicketOrderDetailActivity detail = AppRun.open(orders, TicketOrderDetailActivity.class);
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("三亚海湾度假酒店"));
        assertEquals("张三", ((TextView) detail.findViewById(R.id.item_order_passenger_name)).getText().toString());
        // The passenger is the adult that login saved, shown with the ID number it was saved with.
        assertEquals("身份证:11010519491231002X", ((TextView) detail.findViewById(R.id.item_order_passenger_id)).getText().toString());
    }

    /** The shop's next button and the order confirmation: the order is created and payment opens. */
    static PayActivity order(ValueAddActivity shop) {
        // Next asks for confirmation in a dialog. Confirming creates the order and starts payment.
        shop.findViewById(R.id.tv_next).performClick();
        AppRun.run(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_order).performClick();
        AppRun.run(1500);
        return AppRun.follow(shop, PayActivity.class);
    }

    /** Contact, consent, then the form's next button: the value-add shop opens. */
    static ValueAddActivity toShop(TicketDescActivity desc) {
        ((EditText) desc.findViewById(R.id.et_persion_lianxi)).setText("张三");
        ((EditText) desc.findViewById(R.id.et_persion_email)).setText("zs@example.com");
        ((CheckBox) desc.findViewById(R.id.cb_consent_clause)).setChecked(true);
        // With the contact name, email and consent filled, next moves on to the value-add shop.
        desc.findViewById(R.id.tv_next).performClick();
        AppRun.run(1500);
        return AppRun.follow(desc, ValueAddActivity.class);
    }

    static View card(ListView cards, int i) {
        // Builds the card at position i straight from the adapter, detached from the list. Clicks
        // reach whatever listener getView sets.
        return cards.getAdapter().getView(i, null, cards);
    }

    /** The baggage card, the given weight for the one passenger, confirmed back into the shop. */
    static void pickBaggage(ValueAddActivity shop, ListView cards, int weight) {
        // Card 0 is baggage. weight is a grid position, not kilograms: the tests use 1 for 20KG
        // and 0 for 10KG.
        card(cards, 0).performClick();
        LuggageTransportListActivity bags = AppRun.follow(shop, LuggageTransportListActivity.class);
        GridView grid = bags.findViewById(R.id.full_child_list);
        ((CheckBox) grid.getAdapter().getView(weight, null, grid).findViewById(R.id.cb_luggage_transport_desc)).setChecked(true);
        // The right bar button confirms the choice, and answer hands the baggage screen's result
        // to the shop.
        bags.findViewById(R.id.navigation_bar_tv_right).performClick();
        answer(shop, bags);
    }

    static int money(TextView t) {
        // Drops the ￥ sign and thousands commas, then truncates toward zero, so ￥1,234.5 gives
        // 1234.
        return (int) Double.parseDouble(t.getText().toString().replace("￥", "").replace(",", ""));
    }

    /** Hands the result the child screen finished with back to the screen that started it. */
    static void answer(Activity parent, Activity child) {
        // The child's start intent tells which request is being answered, together with the result
        // code and data the child set when it finished.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppRun.run(300);
    }

    @Test
    public void changedFareAndFailedRealNameCheckAreAnsweredAndARepickedAddOnReplacesTheFirst() throws Exception {
        login();
        // a second adult whose passport number was never entered: the real-name check fails on it
        AppRun.ok("crew/add", "loginToken", token, "passType", "ADT", "idType", "2", "birthday", "1980-01-01",
                "firstName", "四", "lastName", "李", "mobile", "13800138000", "countryType", "0");
        // The BAG10 entry's price becomes 120.5 before any screen loads it, so the shop's total
        // gets a fraction.
        for (Object o : (List<?>) StubServer.store().valueAdd.get("goods")) {
            @SuppressWarnings("unchecked") Map<String, Object> g = (Map<String, Object>) o;
            if ("BAG10".equals(g.get("belleTraGoodsid"))) g.put("goodsPrice", "120.5");   // a price with a fraction
        }
        main = start();
        FlightListActivity list = search(main);
        openFirstFlight(list);
        for (Object o : (List<?>) StubServer.store().flightData.get("schedules")) {
            @SuppressWarnings("unchecked") Map<String, Object> f = (Map<String, Object>) o;
            // PN6201's fare is raised by 200 after the list has loaded, so booking at the listed
            // fare meets a changed price.
            if ("PN6201".equals(f.get("flightNo"))) f.put("fare", ((Number) f.get("fare")).intValue() + 200);   // refiled after the search
        }
        list.findViewById(R.id.content_books).performClick();
        AppRun.run(500);
        TicketDescActivity stale = AppRun.follow(list, TicketDescActivity.class);
        AppRun.run(1500);
        // The form warns that the fare has changed (票价已由...).
        assertTrue(dialogTexts().toString(), dialogTexts().stream().anyMatch(t -> t.contains("票价已由")));
        // 重新查询 closes the outdated form.
        click(ShadowDialog.getLatestDialog(), "重新查询");
        assertTrue(stale.isFinishing());
        answer(list, stale);                                              // result 2010: the list searches again
        AppRun.run(1500);
        AppRun.layout(list, 1600);
        // The list has searched again, and its first flight is booked at the new fare.
        TicketDescActivity desc = book(list);
        // Only row 1 is ticked. The refusal below names 李四, whose document number was never
        // entered.
        choosePassengers(desc, 1);
        ValueAddActivity shop = toShop(desc);
        int before = money(shop.findViewById(R.id.tv_money));
        ListView cards = shop.findViewById(R.id.full_value_add_list);
        pickBaggage(shop, cards, 1);                                     // 20KG, then 10KG instead
        pickBaggage(shop, cards, 0);
        // The second pick replaced the first: the total grows by 120.5 only and is shown with its
        // fraction.
        assertEquals("￥" + (before + 120) + ".5", ((TextView) shop.findViewById(R.id.tv_money)).getText().toString());
        shop.findViewById(R.id.tv_next).performClick();
        AppRun.run(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_order).performClick();
        AppRun.run(1500);
        // The real-name check refuses the order before any is stored.
        assertTrue(StubServer.store().orders.isEmpty());
        assertTrue(dialogTexts().toString(), dialogTexts().stream().anyMatch(t -> t.contains("李四的证件信息不完整")));
        // 立即认证 leads on to the check in ShowWebActivity.
        click(ShadowDialog.getLatestDialog(), "立即认证");
        assertEquals(ShowWebActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    static List<String> dialogTexts() {
        List<String> shown = new ArrayList<>();
        // Reads only dialogs still showing, because getShownDialogs also keeps dismissed ones.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) shown.addAll(texts(d.getWindow().getDecorView()));
        return shown;
    }

    static void click(Dialog d, String word) {
        List<View> hits = new ArrayList<>();
        collect(d.getWindow().getDecorView(), word, hits);
        // Fails with the word in the message when no TextView in the dialog has exactly that text.
        assertTrue("no " + word, !hits.isEmpty());
        // Clicks the first match in tree order, then gives queued work time to run.
        hits.get(0).performClick();
        AppRun.run(1500);
    }

    static void collect(View v, String word, List<View> hits) {
        // Whole-text match only. The walk goes through every child and collects all matches.
        if (v instanceof TextView && word.equals(((TextView) v).getText().toString())) hits.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), word, hits);
        }
    }

    @Test
    public void oneAdultSearchRefusesASecondAdult() throws Exception {
        login();
        // A second adult is saved next to login's 张三, with idNo(1)'s ID number and the same birth
        // date.
        addCrew("110105198001010016", "1980-01-01", "四", "李");
        TicketDescActivity desc = bookingForm();
        // The default search is for one adult, so the second tick is refused and only one
        // passenger stays chosen.
        choosePassengers(desc, 0, 1);
        assertEquals(1, desc.selectedCrews.size());
        List<String> shown = new ArrayList<>();
        // The refusal may show as a dialog or a toast, so both are gathered. When there is no
        // toast, "null" is added.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) shown.addAll(texts(d.getWindow().getDecorView()));
        shown.add(String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("成人选择已达到上限")));
    }

    @Test
    public void nextWithoutPassengerIsRefused() throws Exception {
        login();
        TicketDescActivity desc = bookingForm();
        // Next is tapped before any passenger is chosen.
        desc.findViewById(R.id.tv_next).performClick();
        AppRun.run(300);
        assertEquals(desc.getString(R.string.choose_persion), ShadowToast.getTextOfLatestToast());
        // No screen is started, so the form stays where it is.
        assertEquals(null, shadowOf(desc).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ the path, as a user walks it

    static MainActivity start() {
        // Each call launches a new main screen.
        MainActivity main = AppRun.launch();
        AppRun.run(1000);
        return main;
    }

    /** The home form's default route (重庆-三亚, tomorrow, one adult) searched. */
    static FlightListActivity search(MainActivity main) {
        main.findViewById(R.id.bv_confirm_find).performClick();
        AppRun.run(500);
        FlightListActivity list = AppRun.follow(main, FlightListActivity.class);
        AppRun.run(1500);
        AppRun.layout(list, 1600);
        return list;
    }

    static void openFirstFlight(FlightListActivity list) {
        // The first ExpandableListView shown in the list window holds the flights, one group per
        // flight.
        ExpandableListView elv = AppRun.find(list.getWindow().getDecorView(), ExpandableListView.class);
        if (elv.isGroupExpanded(0)) return;                               // still open after a new search
        // Clicking the flat position just past the header rows expands group 0.
        elv.performItemClick(null, elv.getHeaderViewsCount(), 0);
        AppRun.run(500);
        // Laid out, run and laid out again, so the rows the expansion adds are bound.
        AppRun.layout(list, 1600);
        AppRun.run(300);
        AppRun.layout(list, 1600);
    }

    /**
     * The home screen from the latest start, set by bookingForm or by a test itself. Later steps
     * of a test tap its bottom tabs.
     */
    static MainActivity main;

    static TicketDescActivity bookingForm() {
        main = start();
        return book(search(main));
    }

    static TicketDescActivity book(FlightListActivity list) {
        openFirstFlight(list);
        // The book button opens the booking form. book expands the first flight before tapping it.
        list.findViewById(R.id.content_books).performClick();
        AppRun.run(500);
        TicketDescActivity desc = AppRun.follow(list, TicketDescActivity.class);
        AppRun.run(1500);
        AppRun.layout(desc, 1600);
        return desc;
    }

    /** Opens the passenger list from the form, ticks the given rows and confirms. */
    static void choosePassengers(TicketDescActivity desc, int... rows) {
        // Opens the popup of saved passengers.
        desc.findViewById(R.id.llt_persion_choose).performClick();
        AppRun.run(300);
        PopupWindow pop = desc.crewPopWindow;
        ListView lv = pop.getContentView().findViewById(R.id.lv_persion);
        for (int row : rows) {
            // Each row is built again from the adapter, detached, and its tick clicked. rows are
            // adapter positions, not screen rows.
            lv.getAdapter().getView(row, null, lv).findViewById(R.id.iv_choose).performClick();
            AppRun.run(100);
        }
        // tv_sure confirms the ticked rows.
        pop.getContentView().findViewById(R.id.tv_sure).performClick();
        AppRun.run(300);
    }

    static void pickCity(ListView lv, String name) {
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            Object o = ad.getItem(i);
            // Only GroupMemberBean items are compared, so items of other types are skipped.
            if (o instanceof GroupMemberBean && name.equals(((GroupMemberBean) o).getCity())) {
                lv.performItemClick(null, i, i);
                AppRun.run(500);
                return;
            }
        }
        // Fails when no city has exactly that name.
        throw new AssertionError("no city " + name);
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Collects every TextView's text depth-first, hidden or not, in tree order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    // ------------------------------------------------------------------ server, driven as the app drives it

    /** Logs in by SMS code through the server's real login answer and saves one adult passenger. */
    static void login() throws Exception {
        token = AppRun.login("13800138000");
        // The same ID string as PassengerRulesTest's ID_1949, with the birthday inside it, which
        // that test accepts for an adult.
        addCrew("11010519491231002X", "1949-12-31", "三", "张");
    }

    static void addCrew(String idNo, String birthday, String first, String last) throws Exception {
        // Always a domestic adult with idType 1 and countryType 0, using the login's phone number.
        AppRun.ok("crew/add", "loginToken", token, "passType", "ADT", "idType", "1", "idNo", idNo, "birthday", birthday,
                "firstName", first, "lastName", last, "mobile", "13800138000", "countryType", "0");
    }
}
