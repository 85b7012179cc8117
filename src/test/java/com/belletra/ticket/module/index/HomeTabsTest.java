/*
 * Robolectric tests that start the app from LauncherActivity, past its splash to MainActivity, and
 * then drive the home screen's bottom tabs, pop-ups and the EventBus messages it handles, against
 * a stub server started before each test. launch() builds the launcher, waits out the splash, and
 * builds MainActivity from the intent the launcher started. It keeps the controller so that
 * tearDown can take the activity through pause, stop and destroy before stopping the server. Views
 * are found by walking the window for visible text (find, clickable) or for a type (first).
 * Results are read from started intents, toasts, dialogs and the checked bottom radio button.
 */
package com.belletra.ticket.module.index;

import android.app.ActivityManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.launcher.LauncherActivity;
import com.belletra.ticket.module.trip.TripItineraryPrintActivity;
import com.belletra.ticket.module.user.account.LoginActivity;
import com.belletra.ticket.receiver.PushReceiver;
import com.belletra.ticket.util.SpHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.belletra.belletraStore.R;
import stubserver.StubServer;
import viewmodel.ShowWebViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell from the launcher: its search form, the sale, assistant and Me tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Set by home() or launch(); tab and checkedTab read it, so one of those must run first.
     */
    private MainActivity main;
    /**
     * Controller of the MainActivity built by launch; tearDown checks it for null because a test
     * may never launch.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() throws Exception {
        // The port is not kept here, since these tests reach the server only through the app or
        // the stub's store.
        AppRun.startServer();
        // consent given on an earlier run, so that the first-run dialog does not cover the tabs
        SpHelper.putValue(true, "is_accept_privacy_policy", true);
    }

    /** The launcher started with the given intent, past the splash to the home screen. */
    private MainActivity launch(Intent launch) {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // setup() takes the launcher through create, start and resume; the long run then lets the
        // splash finish and start the next screen.
        AppRun.run(4500);
        // getNextStartedActivity returns the launcher's started intent, whose target must be
        // MainActivity.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from that exact intent, so whatever the launcher put into it, such
        // as a link's action, reaches the home screen.
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        AppRun.run(300);
        return mainController.get();
    }

    private void home() {
        main = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    @After
    public void tearDown() {
        if (mainController != null) {
            mainController.pause().stop().destroy(); // leaves EventBus, as the app does on a device
        }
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
        // Walks up from the matching text view to the nearest ancestor that has a click listener,
        // and stops at the root if none has one.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
        // A view that is not VISIBLE is skipped with all its children, so text in a hidden view or
        // under a hidden parent is never found.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters exactly, so styled text matches too.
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
        home();
        assertTrue(AppRun.texts(main).contains("搜索机票"));
        // One-way hides the return date, round trip shows it, and flight + hotel shows the hotel
        // row while hiding the return date again.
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
        home();
        tab(1);
        // the air + hotel deals follow the pin-money deals: scrolled down to, as a finger would
        RecyclerView list = (RecyclerView) first(main.saleZoneFragment.getView(), RecyclerView.class);
        List<String> texts = new ArrayList<>(AppRun.texts(main));
        // Ten scrolls of 400 pixels, collecting texts after each, because a RecyclerView only
        // builds rows near the visible area; texts repeat across steps, but the checks only test
        // membership.
        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, 400);
            AppRun.run(50);
            texts.addAll(AppRun.texts(main));
        }
        assertTrue(texts.toString(), texts.contains("机酒特惠"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("三亚海湾度假酒店")));
        // A missing value concatenated into a label reads as the word null in Java, so no
        // collected text may contain it.
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.contains("null")));
    }

    @Test
    public void assistantTabGridOpensTheItineraryPrintScreen() {
        home();
        tab(2);
        assertTrue(AppRun.texts(main).contains("贵宾厅"));
        // The grid cell is found by its visible label, and its clickable ancestor is the view that
        // gets clicked.
        clickable(main, "行程单打印").performClick();
        AppRun.run(300);
        assertEquals(TripItineraryPrintActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void assistantItemNotOpenedYetOnlyTellsSo() {
        home();
        tab(2);
        clickable(main, "航班动态").performClick();
        AppRun.run(300);
        // An item that is not open yet only shows a toast and starts no screen.
        assertEquals("功能暂未开通", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void customerServiceButtonDialsTheNumberCachedFromTheServer() {
        home();
        // CALL_PHONE is granted first, so the dial path is not held up by a permission request.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // The floating button is found by its widget class anywhere in the window.
        View button = first(main.getWindow().getDecorView(), com.belletra.ticket.widget.WidgetFloatButton.class);
        assertNotNull(button);
        button.performClick();
        AppRun.run(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View item = find(sheet.getWindow().getDecorView(), "客服电话");
        // The sheet's entry is a list row, so the item click is fired on its parent ListView at
        // the row's own position, not as a click on the text.
        android.widget.ListView list = (android.widget.ListView) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
        AppRun.run(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        View open = find(confirm.getWindow().getDecorView(), "打开");
        open.performClick();
        AppRun.run(300);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel URI must hold the number the app got from the stub server.
        assertEquals("tel:95000", dial.getDataString());
    }

    private static View first(View v, Class<?> type) {
        // Pre-order: the view itself is tested before its children, and unlike find it also
        // searches hidden views.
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
        home();
        tab(3);
        clickable(main, "全部订单").performClick();
        AppRun.run(300);
        // Tapping the orders entry while logged out must start the login screen.
        AppRun.follow(main, LoginActivity.class);
    }

    private int checkedTab() {
        // Id of the checked bottom radio button; RadioGroup gives -1 when none is checked.
        return ((RadioGroup) main.findViewById(R.id.rg_bottom_tab)).getCheckedRadioButtonId();
    }

    /** A browser link and a tapped web notification both reach the home screen through the launcher. */
    @Test
    public void linkOpensTheSaleTabAndNotificationOpensItsPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("belletra://app?action=open_sale_zone"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The package manager must resolve this browsable link to LauncherActivity, so a link
        // enters the app the same way as an icon tap.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(LauncherActivity.class.getName(), handler.activityInfo.name);
        main = launch(link);
        AppRun.run(1500);
        // The open_sale_zone action, carried through the launcher, leaves the sale tab checked and
        // its fragment showing in place of the index fragment.
        assertEquals(R.id.rb_bottom_sale, checkedTab());
        assertTrue(main.saleZoneFragment.isVisible());
        assertFalse(main.indexFragment.isVisible());
        assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).contains("更多"));

        // the app not running: the tapped notification starts the launcher with its type and url
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.NOTIFICATION_ID", 8)
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"target\",\"url\":\"http://localhost/flyplus/static/notice/1.html\"}");
        // The receiver is called directly with the push SDK's open action, notification id and
        // EXTRA JSON; the intent it starts is read back from the application's shadow.
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), opened);
        // Launching from that intent goes through the splash again, and the home screen then
        // starts the web screen.
        main = launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ShowWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The url reaches the web screen through the shared view model fetched from BaseActivity,
        // not through the started intent.
        assertEquals("http://localhost/flyplus/static/notice/1.html",
                BaseActivity.getViewModel(ShowWebViewModel.class).getUrl());
    }

    /** Flags other screens post (web login conflict, pay and refund results) switch tabs or open screens. */
    @Test
    public void eventBusActionsSwitchTabsOrAskForLogin() {
        home();
        EventBus.getDefault().post(new EventBean("JUMP_LOGIN_ACTION", null));
        // checkedTab is read right after each post with no AppRun.run, so the handler must have
        // switched tabs by the time post returns.
        assertEquals(R.id.rb_bottom_me, checkedTab());
        EventBus.getDefault().post(new EventBean("JUMP_SALE_FIRST", null));
        assertEquals(R.id.rb_bottom_sale, checkedTab());
        EventBus.getDefault().post(new EventBean("JUMP_FIRST", null));
        assertEquals(R.id.rb_bottom_index, checkedTab());
        AppRun.run(300);
        // After returning to the first tab, the home screen is still running.
        assertFalse(main.isFinishing());
        // logged out: seeing the paid order or printing its itinerary goes to the login screen first
        EventBus.getDefault().post(new EventBean("PAY_SEE_ACTION", null));
        // Each message must start a login screen; follow takes the next started one, so the second
        // post is checked on its own.
        AppRun.follow(main, LoginActivity.class);
        EventBus.getDefault().post(new EventBean("PAY_PRINT_ACTION", null));
        AppRun.follow(main, LoginActivity.class);
    }

    /** The home pop-up ad published on the server: its picture is fetched first, the ad shows the next
     * time the app comes to the front; a tap opens the sale tab, and a once-only ad then stays away. */
    @Test
    @SuppressWarnings("unchecked")
    public void homePopUpAdShowsOnceItsPictureIsCachedAndATapOpensTheSaleTab() {
        Map<String, Object> column = new LinkedHashMap<>(Map.of("columnId", "16", "columncode", "COLUMN_AD_MAINPAGE_SHOWBOX", "columnName", "首页弹框"));
        // Map.of rejects null values, so the null parentId is put afterwards into the
        // LinkedHashMap copy.
        column.put("parentId", null);
        ((List<Object>) StubServer.store().news.get("columns")).add(column);
        ((List<Object>) StubServer.store().news.get("news")).add(new LinkedHashMap<>(Map.of("newsId", "2002",
                "newscode", "NEWS_HOME_AD", "columncode", "COLUMN_AD_MAINPAGE_SHOWBOX", "newsTitle", "特惠专区上新",
                "summary", "{\"adId\": \"ad-7\", \"adType\": \"POCKETMONEY_TYPE\", \"onlyShowOnce\": true,"
                        + " \"valid_begain_time\": \"2024-01-01 00:00:00\", \"valid_end_time\": \"2099-12-31 23:59:59\"}",
                "content", "", "showType", "1", "picturesUrls", "{origin}/flyplus/static/images/home-ad.png",
                "publishTime", "2024-12-01 09:00:00", "newsTypeId", "1")));
        // The ad's column and news are added to the stub server's store before the app launches
        // and fetches.
        home();
        // the system's task list with the home screen on top, as a device reports it
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        // setTasks fills the shadow ActivityManager's task list, so a check of the top task sees
        // MainActivity.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // what the app posts each time it comes to the front
        EventBean front = new EventBean("NOTIFY_LOAD_AD_CONFIG", null);
        // The first front signal only fetches the picture; no ad dialog exists yet.
        EventBus.getDefault().post(front);
        AppRun.run(2000);
        assertNull(main.adDialog);
        // The second signal finds the picture cached and shows the ad.
        EventBus.getDefault().post(front);
        AppRun.run(500);
        assertTrue(main.adDialog.isShowing());
        // Tapping the picture closes the ad and switches to the sale tab.
        main.adDialog.imageView.performClick();
        AppRun.run(1500);
        assertFalse(main.adDialog.isShowing());
        assertEquals(R.id.rb_bottom_sale, checkedTab());
        // The summary sets onlyShowOnce to true, so a third signal leaves the ad hidden.
        EventBus.getDefault().post(front);
        AppRun.run(500);
        assertFalse(main.adDialog.isShowing());
    }

    /** Going home from another screen (a web page's toHome link) while the home screen runs. */
    @Test
    public void homeIntentShowsTheHomeTabWithoutAddingMoreTabs() {
        home();
        ((RadioGroup) main.findViewById(R.id.rg_bottom_tab)).check(R.id.rb_bottom_me);
        // The intent that MainActivity.start(main, 0) starts is taken back and delivered to the
        // running instance through newIntent, rather than building a second MainActivity.
        MainActivity.start(main, 0);
        Intent again = shadowOf(main).getNextStartedActivity();
        mainController.newIntent(again);
        AppRun.run(300);
        assertEquals(R.id.rb_bottom_index, checkedTab());
        // Four fragments after the new intent show that the existing tab fragments were reused and
        // no further set was added.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        assertTrue(main.indexFragment.isVisible());
        assertFalse(main.userCenterFragment.isVisible());
    }
}
