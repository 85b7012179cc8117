/*
 * Robolectric tests that drive the sale tab as a user would. Each test launches MainActivity,
 * switches to the tab, clicks through links and list rows, then follows each started activity and
 * checks the texts, fields and intents it ends up with. setUp starts the local server before every
 * test, and tearDown stops it after, so every screen reads its data from that server. The static
 * helpers saleTab, more, text and priced search the view tree for what to click, and between
 * clicks the tests call AppRun.run and AppRun.layout before reading any view.
 */
package com.belletra.ticket.module.business;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cards.RecommendAirlineHolder;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.module.activity.PinMoneyZoneActivity;
import com.belletra.ticket.module.activity.PinMoneyZoneDescActivity;
import com.belletra.ticket.module.activity.ActiveTicketCalendarActivity;
import com.belletra.ticket.model.AirLineItemBean;
import com.belletra.ticket.module.flight.AirLineMoreActivity;
import com.belletra.ticket.module.flight.FlightListActivity;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.order.TicketDescActivity;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.SpHelper;
import com.belletra.ticket.widget.calendar.CommonCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.belletra.belletraStore.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flight+hotel deals and pin-money routes from the sale tab, served by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HotelSaleTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        // The acceptance flag is written before any activity starts, so the MainActivity launched
        // by saleTab already finds it recorded.
        SpHelper.putValue(true, "is_accept_privacy_policy", true);
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    @Test
    public void hotelDealsFromTheSaleTabOpenTheDealCalendarAndThenTheFlights() {
        MainActivity main = saleTab();
        // more() returns the link inside this title's own card header, not just the first such
        // link in the window.
        more(main, "机酒特惠").performClick();
        AppRun.run(300);
        PlaneTicketHotelDiscountActivity deals = AppRun.open(main, PlaneTicketHotelDiscountActivity.class);
        AppRun.layout(deals, 4000);
        List<String> texts = AppRun.texts(deals);
        // One row must carry both the route and the hotel, which proves that a deal pairs a flight
        // with a hotel.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("重庆-三亚") && t.contains("三亚海湾度假酒店")));
        // No row may start from the other origin city, so the list shows only the deals the server
        // returns for this route.
        assertTrue(texts.toString(), texts.stream().noneMatch(t -> t.contains("成都-")));
        RecyclerView rv = AppRun.find(deals.getWindow().getDecorView(), RecyclerView.class);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, which is
        // why layout runs first; position 0 is the first deal.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.run(300);
        ActiveTicketCalendarActivity calendar = AppRun.follow(deals, ActiveTicketCalendarActivity.class);
        AppRun.run(1000);
        AppRun.layout(calendar, 4000);
        // Not every day shows a price, so the search picks the first day cell that has one.
        View day = priced(calendar.getWindow().getDecorView());
        assertNotNull(AppRun.texts(calendar).toString(), day);
        day.performClick();
        String date = calendar.selectedDate;
        // The footer label must echo the date the activity stored when the day was clicked.
        assertEquals("出发日期:" + date, ((TextView) calendar.findViewById(R.id.tv_choose_ticket)).getText().toString());
        // The book button carries the chosen date into the flight search.
        calendar.findViewById(R.id.tv_yuding).performClick();
        AppRun.run(500);
        FlightListActivity flights = AppRun.follow(calendar, FlightListActivity.class);
        AppRun.run(1500);
        AppRun.layout(flights, 4000);
        List<String> shown = AppRun.texts(flights);
        assertTrue(shown.toString(), shown.contains("重庆-三亚"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("PN6201")));
    }

    /** The first day of the deal calendar that carries a price. */
    static View priced(View v) {
        // A view counts as a day cell only when its tag is the calendar's view holder, and it is
        // chosen only when that holder's price text starts with "¥", the half-width sign.
        if (v.getTag() instanceof CommonCalendarView.CalendarViewHolder
                && ((CommonCalendarView.CalendarViewHolder) v.getTag()).priceView.getText().toString().startsWith("¥")) {
            return v;
        }
        // The search goes depth first in child order and returns the first match. A null result
        // reaches the test's assertNotNull, whose message lists the calendar's texts.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = priced(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void pinMoneyZoneListsTheRunningRoutesAndOpensARoutesFares() throws Exception {
        // Logs in first: without a user the zone would not lead on to its fares.
        login();
        MainActivity main = saleTab();
        more(main, "零花钱专区").performClick();
        AppRun.run(300);
        PinMoneyZoneActivity zone = AppRun.follow(main, PinMoneyZoneActivity.class);
        AppRun.run(1000);
        AppRun.layout(zone, 4000);
        // allContainer holds one row per route, and child 0 is the first route the server returns.
        View route = zone.allContainer.getChildAt(0);
        assertEquals("昆明", ((TextView) route.findViewById(R.id.tv_start_city)).getText().toString());
        assertEquals("重庆", ((TextView) route.findViewById(R.id.tv_end_city)).getText().toString());
        // tv_sale is the row's sale button, and it opens that route's fare page.
        route.findViewById(R.id.tv_sale).performClick();
        AppRun.run(300);
        PinMoneyZoneDescActivity desc = AppRun.follow(zone, PinMoneyZoneDescActivity.class);
        AppRun.run(1000);
        AppRun.layout(desc, 4000);
        // The fare page uses the full-width sign "￥", unlike the calendar's "¥".
        assertTrue(AppRun.texts(desc).toString(), AppRun.texts(desc).contains("￥420"));
        // The button is found by its string resource and must be visible, because text() skips
        // hidden subtrees.
        text(desc.getWindow().getDecorView(), desc.getString(R.string.already_qiang)).performClick();
        AppRun.run(500);
        FlightListActivity flights = AppRun.follow(desc, FlightListActivity.class);
        AppRun.run(1500);
        AppRun.layout(flights, 4000);
        // The flag shows that the flight list was opened as a pin-money search and not as a plain
        // one.
        assertTrue(flights.isPinMoneyTicket);
        List<String> shown = AppRun.texts(flights);
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("EU2231")));
    }

    @Test
    public void flightHotelSearchListsFlightsAndTheBookingFormOffersTheDestinationsHotels() throws Exception {
        login();
        MainActivity main = saleTab();
        ((RadioGroup) main.findViewById(R.id.rg_bottom_tab)).getChildAt(0).performClick();
        AppRun.run(500);
        // Switches the form to the flight+hotel mode before searching.
        main.findViewById(R.id.rb_hotel_flight).performClick();
        AppRun.run(300);
        main.findViewById(R.id.bv_confirm_find).performClick();
        AppRun.run(500);
        FlightListActivity flights = AppRun.follow(main, FlightListActivity.class);
        AppRun.run(1500);
        AppRun.layout(flights, 4000);
        // The search type travels to the list, and the list keeps it as "hotel_flight".
        assertEquals("hotel_flight", flights.searchTicketType);
        assertTrue(AppRun.texts(flights).toString(), AppRun.texts(flights).stream().anyMatch(t -> t.contains("PN6201")));
        // content_books opens the booking form for the first listed flight.
        flights.findViewById(R.id.content_books).performClick();
        AppRun.run(500);
        TicketDescActivity desc = AppRun.follow(flights, TicketDescActivity.class);
        AppRun.run(1500);
        // content_hotel_change opens the hotel choice for the destination city.
        desc.findViewById(R.id.content_hotel_change).performClick();
        AppRun.run(300);
        HotelListActivity hotels = AppRun.open(desc, HotelListActivity.class);
        AppRun.layout(hotels, 4000);
        List<String> shown = AppRun.texts(hotels);
        // The list must contain both the hotel's name and its tags row, each as an exact text.
        assertTrue(shown.toString(), shown.contains("三亚海湾度假酒店") && shown.contains("三亚湾|海景"));
        assertTrue(shown.toString(), shown.stream().noneMatch(t -> t.contains("北京")));
        RecyclerView rv = AppRun.find(hotels.getWindow().getDecorView(), RecyclerView.class);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.run(300);
        // getNextStartedActivity removes the web-room intent from the shadow's queue, so the test
        // answers it here and does not follow it.
        Intent room = shadowOf(hotels).getNextStartedActivity();
        assertEquals(ShowWebActivity.class.getName(), room.getComponent().getClassName());
        // Result code 2003 with a roomId extra is delivered as the answer to that intent, and
        // after it the hotel list closes itself.
        shadowOf(hotels).receiveResult(room, 2003, new Intent().putExtra("roomId", "R1"));
        AppRun.run(300);
        assertTrue(hotels.isFinishing());
    }

    @Test
    public void recommendedRoutesOpenTheHotRoutesScreenAndItsFlights() {
        MainActivity main = saleTab();
        // a route card on the tab searches from the first day of its range
        View card;
        // Waits up to 20 rounds for the recommended-route card, since the tab may still be loading
        // its cards.
        for (int i = 0; (card = main.findViewById(R.id.sale_recommend_frame)) == null && i < 20; i++) {
            AppRun.run(300);                                             // the tab's cards may still be loading
            AppRun.layout(main, 4000);
        }
        View item = card;
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        AirLineItemBean shown = ((RecommendAirlineHolder) ((RecyclerView) item.getParent()).getChildViewHolder(item)).airLineItem;
        card.performClick();
        AppRun.run(500);
        // The card's search begins on its month start date, formatted as yyyy-MM-dd.
        assertEquals(DateUtil.formatMillis("yyyy-MM-dd", shown.getMonStartDate()),
                shadowOf(main).getNextStartedActivity().getStringExtra("beginDate"));
        more(main, "为您推荐以下特价航线").performClick();
        AppRun.run(300);
        AirLineMoreActivity routes = AppRun.open(main, AirLineMoreActivity.class);
        AppRun.layout(routes, 4000);
        GridView grid = routes.findViewById(R.id.gv_airline);
        // The grid must hold exactly 10 routes.
        assertEquals(10, grid.getAdapter().getCount());
        AirLineItemBean first = (AirLineItemBean) grid.getAdapter().getItem(0);
        assertEquals("KMG", first.getMonStartCode());
        // No view is passed: only position 0 and id 0 reach the grid's item listener.
        grid.performItemClick(null, 0, 0);
        AppRun.run(500);
        assertEquals(DateUtil.formatMillis("yyyy-MM-dd", first.getMonStartDate()),
                shadowOf(routes).peekNextStartedActivity().getStringExtra("beginDate"));
        FlightListActivity flights = AppRun.follow(routes, FlightListActivity.class);
        AppRun.run(1500);
        AppRun.layout(flights, 4000);
        // The route grid starts its search for exactly one adult passenger.
        assertEquals(1, flights.adt_num);
        assertTrue(AppRun.texts(flights).toString(), AppRun.texts(flights).contains("昆明-重庆"));
    }

    // ------------------------------------------------------------------ the path, as a user walks it

    String token;

    void login() throws Exception {
        // AppRun.login returns the session token, and it is kept in the token field.
        token = AppRun.login("13800138000");
        // Stores identity details for this user through user/update, passing the token as
        // loginToken.
        AppRun.ok("user/update", "loginToken", token, "idType", "1", "idNo", "11010519491231002X", "firstName", "三", "lastName", "张");
    }

    static MainActivity saleTab() {
        // Needs no login. Child 1 of the bottom RadioGroup is the sale tab.
        MainActivity main = AppRun.launch();
        ((RadioGroup) main.findViewById(R.id.rg_bottom_tab)).getChildAt(1).performClick();
        AppRun.run(1500);
        AppRun.layout(main, 4000);
        return main;
    }

    /** The "more" link beside the card title. */
    static View more(Activity a, String title) {
        // Looks for an exact and visible match for the title text.
        View t = text(a.getWindow().getDecorView(), title);
        // If the title is missing, the failure message lists every text the activity shows.
        assertNotNull(title + " in " + AppRun.texts(a), t);
        // sale_more is looked up inside the title's parent, so each card returns its own link.
        return ((View) t.getParent()).findViewById(R.id.sale_more);
    }

    static View text(View v, String text) {
        // Skips any view that is not VISIBLE, together with its whole subtree; ancestors were
        // already checked on the way down.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters only, so styled text still matches, but only when the
        // whole text is equal.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = text(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
