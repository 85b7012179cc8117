package com.belletra.ticket.module.flight;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.module.common.activity.CalendarActivity;
import com.belletra.ticket.module.common.activity.ChooseCityActivity;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.launcher.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belletra.belletraStore.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlightExploreTest {
    @Before
    public void setUp() throws Exception { port = AppRun.startServer(); }
    @After
    public void tearDown() { AppRun.stopServer(); }

    static void show(Activity a) { System.out.println("SCREEN " + a.getClass().getSimpleName() + ": " + AppRun.texts(a)); }

    static int port;
    static String token;
    static com.alibaba.fastjson.JSONObject post(String path, String... kv) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (b.length() > 0) b.append('&');
            b.append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + port + "/flyplus/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(b.toString().getBytes("UTF-8"));
        return com.alibaba.fastjson.JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }
    static void login() throws Exception {
        String mobile = "13800138000";
        post("sms/code", "target", mobile, "codeType", "mobile");
        String code = stubserver.StubServer.store().codes.get(mobile).get("code").toString();
        com.alibaba.fastjson.JSONObject content = post("user/login", "loginName", mobile, "loginType", "slogin", "password", code).getJSONObject("content");
        com.belletra.ticket.model.response.login.LoginDataBean bean = com.alibaba.fastjson.JSON.parseObject(content.toJSONString(), com.belletra.ticket.model.response.login.LoginDataBean.class);
        com.belletra.ticket.application.App.getInstance().setLoginInfo(bean);
        token = bean.getUserSessionId();
        post("crew/add", "loginToken", token, "passType", "ADT", "idType", "1",
                "idNo", "11010519491231002X", "birthday", "1949-12-31", "firstName", "三", "lastName", "张",
                "mobile", "13800138000", "countryType", "0");
    }

    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                V f = find(g.getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    static void pickCity(ListView lv, String name) {
        android.widget.ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            Object o = ad.getItem(i);
            if (o instanceof com.belletra.ticket.widget.addresslist.GroupMemberBean && name.equals(((com.belletra.ticket.widget.addresslist.GroupMemberBean) o).getCity())) {
                lv.performItemClick(null, i, i);
                AppRun.run(500);
                return;
            }
        }
        throw new AssertionError("no city " + name);
    }

    @Test
    public void explore() throws Exception {
        login();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        AppRun.run(4500);
        MainActivity main = AppRun.follow(launcher, MainActivity.class);
        AppRun.run(1000);
        show(main);
        main.findViewById(R.id.tv_choose_city_end).performClick();
        AppRun.run(300);
        ChooseCityActivity city = AppRun.follow(main, ChooseCityActivity.class);
        AppRun.run(1500);
        show(city);
        ListView lv = city.findViewById(R.id.country_lvcountry);
        System.out.println("LIST " + lv.getCount());
        pickCity(lv, "三亚");
        show(main);
        main.findViewById(R.id.content_go_date).performClick();
        AppRun.run(300);
        CalendarActivity cal = AppRun.follow(main, CalendarActivity.class);
        AppRun.run(500);
        show(cal);
        main.findViewById(R.id.bv_confirm_find).performClick();
        AppRun.run(1000);
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + (next == null ? null : next.getExtras()));
        if (next != null) {
            Activity list = Robolectric.buildActivity(FlightListActivity.class, next).setup().get();
            AppRun.run(2000);
            layout(list);
            AppRun.run(300);
            layout(list);
            show(list);
            android.widget.ExpandableListView elv = find(list.getWindow().getDecorView(), android.widget.ExpandableListView.class);
            elv.performItemClick(null, elv.getHeaderViewsCount(), 0);
            AppRun.run(500);
            layout(list);
            AppRun.run(300);
            layout(list);
            show(list);
            View book = list.findViewById(R.id.content_books);
            System.out.println("BOOK " + book);
            book.performClick();
            AppRun.run(500);
            Intent n2 = shadowOf(list).getNextStartedActivity();
            System.out.println("NEXT " + n2);
            Activity desc = Robolectric.buildActivity(com.belletra.ticket.module.order.TicketDescActivity.class, n2).setup().get();
            AppRun.run(2000);
            layout(desc);
            show(desc);
            desc.findViewById(R.id.llt_persion_choose).performClick();
            AppRun.run(300);
            android.widget.PopupWindow pop = ((com.belletra.ticket.module.order.TicketDescActivity) desc).crewPopWindow;
            View pc = pop.getContentView();
            ListView plv = pc.findViewById(R.id.lv_persion);
            System.out.println("PASSENGERS " + plv.getAdapter().getCount());
            View row = plv.getAdapter().getView(0, null, plv);
            System.out.println("ROW " + texts(row) + " click=" + row.findViewById(R.id.iv_choose).hasOnClickListeners());
            row.findViewById(R.id.iv_choose).performClick();
            AppRun.run(100);
            com.belletra.ticket.module.order.TicketDescActivity td = (com.belletra.ticket.module.order.TicketDescActivity) desc;
            System.out.println("SEL " + td.selectedCrews.size() + " " + (td.selectedCrews.isEmpty() ? "" : td.selectedCrews.get(0).passType));
            System.out.println("TOAST0 " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            System.out.println("SURE " + pc.findViewById(R.id.tv_sure).hasOnClickListeners() + " " + pc.findViewById(R.id.tv_sure).performClick() + " " + td.crewCellBean.getCrewBeanList().size());
            AppRun.run(300);
            ((android.widget.EditText) desc.findViewById(R.id.et_persion_lianxi)).setText("张三");
            ((android.widget.EditText) desc.findViewById(R.id.et_persion_email)).setText("zs@example.com");
            ((android.widget.CheckBox) desc.findViewById(R.id.cb_consent_clause)).setChecked(true);
            layout(desc);
            show(desc);
            desc.findViewById(R.id.tv_next).performClick();
            AppRun.run(2000);
            show(desc);
            System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            android.app.Dialog dl = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("DIALOG " + dl + (dl == null ? "" : " " + AppRun.texts(dl.getOwnerActivity() == null ? desc : desc)));
            if (dl != null) System.out.println("DIALOGTEXTS " + texts(dl.getWindow().getDecorView()));
            System.out.println("NEXT " + shadowOf(desc).getNextStartedActivity());
        }
    }
}
