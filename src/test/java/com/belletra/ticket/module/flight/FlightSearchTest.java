/*
 * Robolectric tests that drive the flight search form's pickers against a stub server started
 * before each test and stopped after it. Each test launches the home screen with start(), clicks
 * through to a picker, and takes the activity it opened with AppRun.follow. It then acts on that
 * picker and hands the picker's result back to the calling screen with answer(), because the two
 * activities are built separately and the result has to be passed over by hand. Calendar cells are
 * found by laying the window out tall and walking the view tree for the cell whose tagged date
 * matches. One test also posts straight to the server, so its fare can be compared with a cell's
 * text.
 */
package com.belletra.ticket.module.flight;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belletra.ticket.AppRun;
import com.belletra.ticket.CalendarActivity2;
import com.belletra.ticket.adapter.common.GroupData;
import com.belletra.ticket.module.common.activity.CalendarActivity;
import com.belletra.ticket.module.common.activity.ChooseCityActivity;
import com.belletra.ticket.module.common.activity.FilterActivity;
import com.belletra.ticket.module.common.activity.InternationalCodeChooseActivity;
import com.belletra.ticket.model.response.ticket.NewNetFlightContentValueBean;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.user.account.RegisterActivity;
import com.belletra.ticket.util.SpHelper;
import com.squareup.timessquare.CalendarCellView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import cn.belletra.belletraStore.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pickers around the search form: dialling codes, dates (single, range, with the server's fares), city search. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest {

    /**
     * Port returned by AppRun.startServer in setUp; post() builds its URLs from it, so post() only
     * works once setUp has run.
     */
    int port;

    @Before
    public void setUp() throws Exception {
        port = AppRun.startServer();
        // The privacy policy is marked as accepted before any activity is built, so no consent
        // prompt sits over the screens these tests click through.
        SpHelper.putValue(true, "is_accept_privacy_policy", true);
    }

    @After
    public void tearDown() {
        // Stopped after every test, so the next setUp starts a new server and may get a new port.
        AppRun.stopServer();
    }

    @Test
    public void diallingCodePickerFindsACountryAndAnswersTheRegisterForm() {
        start();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        register.findViewById(R.id.tv_international_code).performClick();
        InternationalCodeChooseActivity codes = AppRun.follow(register, InternationalCodeChooseActivity.class);
        // More than 50 rows in the full list shows that the country table has loaded before any
        // filtering is tried.
        assertTrue(codes.allCodeAdapter.getCount() > 50);
        ((EditText) codes.findViewById(R.id.et_filter_input)).setText("日本");
        // Gives the filter time to react to the typed text before the result list's visibility and
        // rows are read.
        AppRun.run(100);
        assertEquals(View.VISIBLE, codes.searchResultList.getVisibility());
        ListView found = codes.searchResultList;
        assertEquals(2, found.getAdapter().getCount()); // the letter's header, then the country
        // Position 1 skips the letter header at position 0; getView with a null convertView builds
        // a fresh row whose click listener can be fired directly.
        View row = found.getAdapter().getView(1, null, found);
        row.performClick();
        assertTrue(codes.isFinishing());
        // Replays the finished picker's result into the register form, whose dialling code label
        // then shows the chosen country's code.
        answer(register, codes, 1004);
        assertEquals("+81", ((TextView) register.findViewById(R.id.tv_international_code)).getText().toString());
    }

    @Test
    public void calendarsSetTheDepartureDayAndTheHotelStay() {
        MainActivity main = start();
        main.findViewById(R.id.content_go_date).performClick();
        CalendarActivity single = AppRun.follow(main, CalendarActivity.class);
        // Five days after today; the same day is later the base of the hotel range.
        LocalDate day = LocalDate.now().plusDays(5);
        cell(single, day).performClick();
        assertTrue(single.isFinishing());
        answer(main, single, 1001);
        // Some text on the home screen must begin with the ISO form of the chosen day
        // (yyyy-MM-dd); the full list of texts is the failure message.
        assertTrue(texts(main).toString(), texts(main).stream().anyMatch(t -> t.startsWith(day.toString())));

        // Switching to the flight + hotel mode shows the hotel date row that is clicked next.
        main.findViewById(R.id.rb_hotel_flight).performClick();
        AppRun.run(300);
        main.findViewById(R.id.ll_hotel_date).performClick();
        CalendarActivity range = AppRun.follow(main, CalendarActivity.class);
        // Check-in one day after the departure day and check-out twelve days after it make an
        // 11-night stay, which the confirm button refuses with a toast while the calendar stays
        // open.
        cell(range, day.plusDays(1)).performClick();
        cell(range, day.plusDays(12)).performClick();
        range.findViewById(R.id.navigation_bar_tv_right).performClick();
        assertEquals("酒店入住时间最多10晚", ShadowToast.getTextOfLatestToast());
        assertTrue(!range.isFinishing());
        // Picking day+1 and day+4 starts the range again: 3 nights, which confirm accepts, so the
        // calendar closes.
        cell(range, day.plusDays(1)).performClick();
        cell(range, day.plusDays(4)).performClick();
        range.findViewById(R.id.navigation_bar_tv_right).performClick();
        assertTrue(range.isFinishing());
        answer(main, range, 1003);
        // The nights label is counted from the returned range: day+4 minus day+1 gives 3.
        assertEquals("3晚", ((TextView) main.findViewById(R.id.tv_hotel_evening_total)).getText().toString());
    }

    @Test
    public void calendarWithFaresShowsTheServersLowestFareUnderEachDay() throws Exception {
        start();
        // The same two city codes go to the server request below, so the calendar and the test ask
        // for fares on the same route.
        Intent intent = new Intent().putExtra("isChooseGoBack", true)
                .putExtra("beginCityCode", "CKG").putExtra("endCityCode", "SYX");
        CalendarActivity2 calendar = Robolectric.buildActivity(CalendarActivity2.class, intent).setup().get();
        // A longer wait, so the calendar's own fare request can finish before the cells are read.
        AppRun.run(1500);
        LocalDate day = LocalDate.now().plusDays(10);
        // Asks the stub server directly for the fare of that single day, so the expected amount
        // comes from the server and not from a value written into the test.
        JSONObject fares = post("flight/calendar/price", "{\"beginCity\":\"CKG\",\"endCity\":\"SYX\",\"beginDate\":\"" + day
                + "\",\"endDate\":\"" + day + "\"}");
        // Begin and end date are the same day, so the first entry of content.voList is that day's
        // fare.
        String amount = fares.getJSONObject("content").getJSONArray("voList").getJSONObject(0).getString("amount");
        String shown = cell(calendar, day).getDayOfMonthTextView().getText().toString();
        // The cell text is the day of the month, a newline, the yuan sign and the amount; for the
        // 15th with amount 500 it reads 15\n￥500.
        assertEquals(day.getDayOfMonth() + "\n￥" + amount, shown);
    }

    @Test
    public void citySearchFiltersByInitialsAndSetsTheArrivalCity() {
        MainActivity main = start();
        // The initials bj narrow the city search to a single row.
        FilterActivity filter = searchArrival(main, "bj");
        ListView list = filter.listView;
        assertEquals(1, list.getAdapter().getCount());
        // performItemClick with a null view fires the list's item listener for row 0, even though
        // that row was never laid out.
        list.performItemClick(null, 0, 0);
        AppRun.run(500);
        assertTrue(filter.isFinishing());
        assertEquals("北京", ((TextView) main.findViewById(R.id.tv_choose_city_end)).getText().toString());
    }

    @Test
    public void roundTripBookingTheOutboundOpensTheReturnListOfTheSameAirline() {
        MainActivity main = start();
        // Round trip mode makes the search open the outbound list first and the return list after
        // booking.
        main.findViewById(R.id.rb_go_back).performClick();
        AppRun.run(300);
        main.findViewById(R.id.bv_confirm_find).performClick();
        AppRun.run(500);
        FlightListActivity go = AppRun.follow(main, FlightListActivity.class);
        AppRun.run(1500);
        ExpandableListView elv = go.findViewById(R.id.elv_list);
        // Laid out tall, so the expandable list builds views for many groups before their texts
        // are gathered.
        layoutTall(go);
        assertTrue(AppRun.texts(go).toString(), AppRun.texts(go).stream().anyMatch(t -> t.contains("云海航空EU2261")));
        // The first row after the list's header views is the first flight group, and it is clicked
        // before the booking button.
        elv.performItemClick(null, elv.getHeaderViewsCount(), 0);
        AppRun.run(500);
        layoutTall(go);
        go.findViewById(R.id.content_books).performClick();
        AppRun.run(500);
        // The booking button on the outbound list starts a second FlightListActivity for the
        // return leg.
        FlightListActivity back = AppRun.follow(go, FlightListActivity.class);
        AppRun.run(1500);
        layoutTall(back);
        List<String> shown = AppRun.texts(back);
        assertTrue(shown.toString(), shown.contains("选返程 : 三亚-重庆"));
        // The first group booked a PN flight, so the return list holds PN6202 and PN6204 but not
        // the other airline's EU2262.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith("贝乐航空 PN6201")));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("PN6202")));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("PN6204")));
        assertTrue(shown.toString(), shown.stream().noneMatch(t -> t.contains("EU2262")));
        // an afternoon outbound (EU2261, 12:30-15:00): the banner keeps its 24-hour times
        int eu = 0;
        while (!"EU2261".equals(((NewNetFlightContentValueBean) ((GroupData<?, ?>) elv.getExpandableListAdapter().getGroup(eu)).getGroupItem()).getFlightNum())) eu++;
        // getPackedPositionForGroup and getFlatListPosition turn the group index found by the loop
        // into the flat position that performItemClick expects, which also counts header rows and
        // any expanded children.
        elv.performItemClick(null, elv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(eu)), 0);
        AppRun.run(500);
        layoutTall(go);
        go.findViewById(R.id.content_books).performClick();
        AppRun.run(500);
        // Booking from the outbound list again starts another return list; its goBookInfoView
        // banner must hold the outbound's times and end with its flight number.
        String banner = AppRun.follow(go, FlightListActivity.class).goBookInfoView.getText().toString();
        assertTrue(banner, banner.contains("12:30-15:00") && banner.endsWith("EU2261"));
    }

    @Test
    public void internationalRouteSearchShowsTheRouteTipBeforeOpeningTheList() {
        MainActivity main = start();
        // Searching for a foreign city; its first row becomes the arrival city.
        FilterActivity filter = searchArrival(main, "首尔");
        filter.listView.performItemClick(null, 0, 0);
        AppRun.run(500);
        main.findViewById(R.id.bv_confirm_find).performClick();
        AppRun.run(500);
        // The search button shows a tip dialog first instead of opening the flight list.
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(tip != null && tip.isShowing());
        assertEquals("重庆-首尔为国际航线，请携带有效护照及签证，于起飞前3小时到达机场办理乘机手续。",
                ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        // No activity has started while the tip is showing.
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        // Only the tip's right button lets the search go on to the flight list.
        tip.findViewById(R.id.bv_right).performClick();
        AppRun.run(300);
        AppRun.follow(main, FlightListActivity.class);
    }

    // ------------------------------------------------------------------ the path, as a user walks it

    /** The arrival city's picker, its search screen, and the given text typed into it. */
    static FilterActivity searchArrival(MainActivity main, String text) {
        // Two screens deep: the city picker, then its filter screen, which is opened by clicking
        // the picker's search field.
        main.findViewById(R.id.tv_choose_city_end).performClick();
        ChooseCityActivity city = AppRun.follow(main, ChooseCityActivity.class);
        AppRun.run(1000);
        city.findViewById(R.id.filter_edit).performClick();
        FilterActivity filter = AppRun.follow(city, FilterActivity.class);
        ((EditText) filter.findViewById(R.id.filter_edit)).setText(text);
        // A short wait for the filter to apply, so callers can read the list straight away.
        AppRun.run(100);
        return filter;
    }

    /**
     * Every test calls this first; it returns the launched home screen after a 1000 ms AppRun.run.
     */
    static MainActivity start() {
        MainActivity main = AppRun.launch();
        AppRun.run(1000);
        return main;
    }

    /** Hands the finished screen's result back to the one that asked for it, as the system does. */
    static void answer(Activity to, Activity from, int requestCode) {
        ShadowActivity s = shadowOf(from);
        // Robolectric matches this request Intent against the intent the caller started for a
        // result, so it names the finished screen's class; the result code and data are those the
        // finished screen set.
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), s.getResultCode(), s.getResultIntent());
        // Gives the caller time to update its labels from the result before the test reads them.
        AppRun.run(300);
    }

    static void layoutTall(Activity a) {
        // Measures and lays out the whole window at exactly 480 by 6000 pixels, so list rows and
        // calendar months that would be off a phone screen get real views for the tree walks to
        // find.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 6000);
    }

    /** The calendar's cell of the given day, laid out as on a tall screen. */
    static CalendarCellView cell(Activity a, LocalDate day) {
        layoutTall(a);
        // The start of the day in the default zone, because findCell compares milliseconds exactly
        // and a cell matches only a Date at that instant.
        Date want = Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
        CalendarCellView c = findCell(a.getWindow().getDecorView(), want);
        if (c == null) throw new AssertionError("no cell " + day);
        return c;
    }

    static CalendarCellView findCell(View v, Date want) {
        // Cells not flagged as the current month are skipped, so a day shown as filler in a
        // neighbouring month's grid is never returned.
        if (v instanceof CalendarCellView && v.getTag() != null && ((CalendarCellView) v).isCurrentMonth()) {
            try {
                // The tag's class is not referenced here, so its getDate is looked up and called
                // by reflection; setAccessible lets the call go through when that class is not
                // public.
                Method m = v.getTag().getClass().getMethod("getDate");
                m.setAccessible(true);
                Date d = (Date) m.invoke(v.getTag());
                if (d.getTime() == want.getTime()) return (CalendarCellView) v;
            } catch (ReflectiveOperationException e) {
                // A tag without a callable getDate fails the test at once instead of being passed
                // over.
                throw new AssertionError(e);
            }
        }
        // Depth-first over the children in order, so the first matching cell in the tree is
        // returned, and null when there is none.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CalendarCellView f = findCell(((ViewGroup) v).getChildAt(i), want);
                if (f != null) return f;
            }
        }
        return null;
    }

    static java.util.List<String> texts(Activity a) {
        return AppRun.texts(a);
    }

    JSONObject post(String path, String json) throws Exception {
        // Sends json as a UTF-8 body to /flyplus/<path> on the stub server and parses the reply as
        // a single JSON object.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/flyplus/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // try-with-resources closes the body stream before the reply is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a failed request fails the test.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
