package com.belletra.ticket.module.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.module.launcher.LauncherActivity;
import com.belletra.ticket.module.trip.TripItineraryPrintActivity;
import com.belletra.ticket.module.user.account.LoginActivity;
import com.belletra.ticket.util.SpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.belletra.belletraStore.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell from the launcher: its search form, the sale, assistant and Me tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        // consent given on an earlier run, so that the first-run dialog does not cover the tabs
        SpHelper.putValue(true, "is_accept_privacy_policy", true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        AppRun.run(4500);
        main = AppRun.follow(launcher, MainActivity.class);
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    private void tab(int index) {
        ((RadioGroup) main.findViewById(R.id.rg_bottom_tab)).getChildAt(index).performClick();
        AppRun.run(1500);
    }

    /** The clickable view holding the visible text, as a user's finger finds it. */
    private static View clickable(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no visible " + text + " in " + AppRun.texts(a), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void homeTabSwitchesTheSearchFormBetweenOneWayRoundTripAndFlightHotel() {
        assertTrue(AppRun.texts(main).contains("搜索机票"));
        assertEquals(View.GONE, main.findViewById(R.id.content_back_date).getVisibility());
        main.findViewById(R.id.rb_go_back).performClick();
        AppRun.run(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_back_date).getVisibility());
        main.findViewById(R.id.rb_hotel_flight).performClick();
        AppRun.run(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_hotel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.content_back_date).getVisibility());
        // the hotel city is the flight's destination
        assertEquals(((TextView) main.findViewById(R.id.tv_choose_city_end)).getText().toString(),
                ((TextView) main.findViewById(R.id.tv_hotel_city)).getText().toString());
    }

    @Test
    public void saleTabShowsTheServersAirHotelDealsWithTheirHotels() {
        tab(1);
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), texts.contains("机酒特惠"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("三亚海湾度假酒店")));
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.contains("null")));
    }

    @Test
    public void assistantTabGridOpensTheItineraryPrintScreen() {
        tab(2);
        assertTrue(AppRun.texts(main).contains("贵宾厅"));
        clickable(main, "行程单打印").performClick();
        AppRun.run(300);
        assertEquals(TripItineraryPrintActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void assistantItemNotOpenedYetOnlyTellsSo() {
        tab(2);
        clickable(main, "航班动态").performClick();
        AppRun.run(300);
        assertEquals("功能暂未开通", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void customerServiceButtonDialsTheNumberCachedFromTheServer() {
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        View button = first(main.getWindow().getDecorView(), com.belletra.ticket.widget.WidgetFloatButton.class);
        assertNotNull(button);
        button.performClick();
        AppRun.run(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View item = find(sheet.getWindow().getDecorView(), "客服电话");
        android.widget.ListView list = (android.widget.ListView) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
        AppRun.run(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        View open = find(confirm.getWindow().getDecorView(), "打开");
        open.performClick();
        AppRun.run(300);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95000", dial.getDataString());
    }

    private static View first(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void meTabOrdersAskForLoginWhenLoggedOut() {
        tab(3);
        clickable(main, "全部订单").performClick();
        AppRun.run(300);
        AppRun.follow(main, LoginActivity.class);
    }
}
