package com.belletra.ticket.module.flight;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belletra.ticket.AppRun;
import com.belletra.ticket.application.App;
import com.belletra.ticket.model.response.login.LoginDataBean;
import com.belletra.ticket.module.common.activity.ChooseCityActivity;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.launcher.LauncherActivity;
import com.belletra.ticket.module.order.TicketDescActivity;
import com.belletra.ticket.module.order.ValueAddActivity;
import com.belletra.ticket.widget.addresslist.GroupMemberBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.belletra.belletraStore.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The flight path from the home tab: city picker, search, the server's flights, the booking form. */
@RunWith(RobolectricTestRunner.class)
public class FlightBookingTest {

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

    @Test
    public void cityPickerListsServerCitiesAndSetsTheArrivalCity() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.tv_choose_city_end).performClick();
        ChooseCityActivity city = AppRun.follow(main, ChooseCityActivity.class);
        AppRun.run(1000);
        pickCity(city.findViewById(R.id.country_lvcountry), "北京");
        assertTrue(city.isFinishing());
        assertEquals("北京", ((TextView) main.findViewById(R.id.tv_choose_city_end)).getText().toString());
    }

    @Test
    public void searchShowsTheServersFlightsAndTheirFares() throws Exception {
        FlightListActivity list = search(start());
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.contains("重庆-三亚"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("PN6201")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("PN6203")));
        openFirstFlight(list);
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("经济舱"));
    }

    @Test
    public void routeWithoutFlightsShowsTheEmptyList() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.tv_choose_city_end).performClick();
        ChooseCityActivity city = AppRun.follow(main, ChooseCityActivity.class);
        AppRun.run(1000);
        pickCity(city.findViewById(R.id.country_lvcountry), "成都");
        main.findViewById(R.id.bv_confirm_find).performClick();
        AppRun.run(500);
        FlightListActivity list = AppRun.follow(main, FlightListActivity.class);
        AppRun.run(1500);
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("没有符合条件的航班"));
    }

    @Test
    public void bookingFormWithASavedPassengerGoesOnToTheValueAddStep() throws Exception {
        login();
        TicketDescActivity desc = bookingForm();
        choosePassengers(desc, 0);
        ((EditText) desc.findViewById(R.id.et_persion_lianxi)).setText("张三");
        ((EditText) desc.findViewById(R.id.et_persion_email)).setText("zs@example.com");
        ((CheckBox) desc.findViewById(R.id.cb_consent_clause)).setChecked(true);
        desc.findViewById(R.id.tv_next).performClick();
        AppRun.run(1500);
        Intent next = shadowOf(desc).getNextStartedActivity();
        assertEquals(ValueAddActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void oneAdultSearchRefusesASecondAdult() throws Exception {
        login();
        addCrew("110105198001010016", "1980-01-01", "四", "李");
        TicketDescActivity desc = bookingForm();
        choosePassengers(desc, 0, 1);
        assertEquals(1, desc.selectedCrews.size());
        List<String> shown = new ArrayList<>();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) shown.addAll(texts(d.getWindow().getDecorView()));
        shown.add(String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("成人选择已达到上限")));
    }

    @Test
    public void nextWithoutPassengerIsRefused() throws Exception {
        login();
        TicketDescActivity desc = bookingForm();
        desc.findViewById(R.id.tv_next).performClick();
        AppRun.run(300);
        assertEquals(desc.getString(R.string.choose_persion), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(desc).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ the path, as a user walks it

    static MainActivity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        AppRun.run(4500);
        MainActivity main = AppRun.follow(launcher, MainActivity.class);
        AppRun.run(1000);
        return main;
    }

    /** The home form's default route (重庆-三亚, tomorrow, one adult) searched. */
    static FlightListActivity search(MainActivity main) {
        main.findViewById(R.id.bv_confirm_find).performClick();
        AppRun.run(500);
        FlightListActivity list = AppRun.follow(main, FlightListActivity.class);
        AppRun.run(1500);
        layout(list);
        return list;
    }

    static void openFirstFlight(FlightListActivity list) {
        ExpandableListView elv = find(list.getWindow().getDecorView(), ExpandableListView.class);
        elv.performItemClick(null, elv.getHeaderViewsCount(), 0);
        AppRun.run(500);
        layout(list);
        AppRun.run(300);
        layout(list);
    }

    static TicketDescActivity bookingForm() {
        FlightListActivity list = search(start());
        openFirstFlight(list);
        list.findViewById(R.id.content_books).performClick();
        AppRun.run(500);
        TicketDescActivity desc = AppRun.follow(list, TicketDescActivity.class);
        AppRun.run(1500);
        layout(desc);
        return desc;
    }

    /** Opens the passenger list from the form, ticks the given rows and confirms. */
    static void choosePassengers(TicketDescActivity desc, int... rows) {
        desc.findViewById(R.id.llt_persion_choose).performClick();
        AppRun.run(300);
        PopupWindow pop = desc.crewPopWindow;
        ListView lv = pop.getContentView().findViewById(R.id.lv_persion);
        for (int row : rows) {
            lv.getAdapter().getView(row, null, lv).findViewById(R.id.iv_choose).performClick();
            AppRun.run(100);
        }
        pop.getContentView().findViewById(R.id.tv_sure).performClick();
        AppRun.run(300);
    }

    static void pickCity(ListView lv, String name) {
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            Object o = ad.getItem(i);
            if (o instanceof GroupMemberBean && name.equals(((GroupMemberBean) o).getCity())) {
                lv.performItemClick(null, i, i);
                AppRun.run(500);
                return;
            }
        }
        throw new AssertionError("no city " + name);
    }

    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    // ------------------------------------------------------------------ server, driven as the app drives it

    static JSONObject post(String path, String... kv) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (b.length() > 0) b.append('&');
            b.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/flyplus/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(b.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(answer.toJSONString(), "00000", answer.getString("code"));
        return answer;
    }

    /** Logs in by SMS code through the server's real login answer and saves one adult passenger. */
    static void login() throws Exception {
        String mobile = "13800138000";
        post("sms/code", "target", mobile, "codeType", "mobile");
        String code = StubServer.store().codes.get(mobile).get("code").toString();
        JSONObject content = post("user/login", "loginName", mobile, "loginType", "slogin", "password", code).getJSONObject("content");
        LoginDataBean bean = JSON.parseObject(content.toJSONString(), LoginDataBean.class);
        App.getInstance().setLoginInfo(bean);
        token = bean.getUserSessionId();
        addCrew("11010519491231002X", "1949-12-31", "三", "张");
    }

    static void addCrew(String idNo, String birthday, String first, String last) throws Exception {
        post("crew/add", "loginToken", token, "passType", "ADT", "idType", "1", "idNo", idNo, "birthday", birthday,
                "firstName", first, "lastName", last, "mobile", "13800138000", "countryType", "0");
    }
}
