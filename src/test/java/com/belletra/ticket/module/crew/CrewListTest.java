/*
 * Drives the saved-passenger screens as a user would, against the server AppRun starts for each
 * test, logged in with one phone number. Each test opens the list through the main screen's bottom
 * tabs. Passengers are either seeded straight through the server's crew/add call or entered on the
 * add form. Assertions read both the rows on screen (names) and the server's own store (saved), so
 * a change has to reach both. The token and userId fields, filled by login in setUp, are what
 * addCrew and saved use, so setUp has to have run first.
 */
package com.belletra.ticket.module.crew;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.application.App;
import com.belletra.ticket.util.SpHelper;
import com.belletra.ticket.module.common.activity.ChooseCountryActivity;
import com.belletra.ticket.module.index.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import cn.belletra.belletraStore.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Saved passengers from the "me" tab: the server's list a page at a time, add, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class CrewListTest {

    String token;
    String userId;

    @Before
    public void setUp() throws Exception {
        // The server has to be up before login, which goes through it.
        AppRun.startServer();
        // Stored before anything launches, since every test then starts the main screen.
        SpHelper.putValue(true, "is_accept_privacy_policy", true);
        login();
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    @Test
    public void loadMoreAppendsPageTwoToTheFirstTwenty() throws Exception {
        // Twenty-one passengers, one more than the first page holds, as the next lines expect 20
        // rows. Each name is 乘客 plus a character one code point further on, so all 21 names differ
        // and the duplicate check below means something. idNo(i) gives each passenger a different
        // valid ID number.
        for (int i = 1; i <= 21; i++) addCrew(idNo(i), "乘客" + (char) ('甲' + i));
        CrewListActivity list = openList();
        assertEquals(20, names(list).size());
        RecyclerView rv = recycler(list);
        // Brings the last loaded row into view, where a load-more check looks for it.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppRun.layout(list, 6000);
        // Reports the idle scroll state to the list as the end of a scroll would, which is when
        // the next page is asked for.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        AppRun.run(1500);
        List<String> names = names(list);
        assertEquals(names.toString(), 21, names.size());
        // 21 distinct names among 21 rows means page two was appended, not page one a second time.
        assertEquals(21, new HashSet<>(names).size());
    }

    @Test
    public void addEditAndDeleteAPassengerFromTheList() throws Exception {
        // Starts with no saved passengers, because setUp logs in but adds none.
        CrewListActivity list = openList();
        // The navigation bar's right button on the list opens the add form.
        list.findViewById(R.id.navigation_bar_tv_right).performClick();
        AppRun.run(300);
        AddCrewActivity add = AppRun.follow(list, AddCrewActivity.class);
        ((EditText) add.findViewById(R.id.ev_persion_xing)).setText("王");
        ((EditText) add.findViewById(R.id.et_persion_ming)).setText("五");
        ((EditText) add.findViewById(R.id.et_china_cert_no)).setText(idNo(7));
        ((EditText) add.findViewById(R.id.et_persion_phone)).setText("13900000000");
        ((CheckBox) add.findViewById(R.id.cb_agreement)).setChecked(true);
        // The same right-bar button on the form saves it.
        add.findViewById(R.id.navigation_bar_tv_right).performClick();
        AppRun.run(2500);
        assertTrue(add.isFinishing());                                   // 保存成功 closes the add screen
        // The list shows the new row without being reopened once the add screen closes.
        assertEquals(List.of("王五"), names(list));
        // The server keeps the family name 王 as lastName, apart from the given name 五.
        assertEquals("王", saved().get(0).get("lastName"));

        // Tapping a row opens the same form, prefilled for editing.
        AddCrewActivity edit = tapRow(list);
        assertEquals("五", ((EditText) edit.findViewById(R.id.et_persion_ming)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_persion_ming)).setText("六");
        ((CheckBox) edit.findViewById(R.id.cb_agreement)).setChecked(true);
        // Consent is ticked again on the edit form, as on the add form, before saving.
        edit.findViewById(R.id.navigation_bar_tv_right).performClick();
        AppRun.run(1500);
        assertEquals(List.of("王六"), names(list));
        // After the add and one edit the server holds version "2" and the list still has one row,
        // so the edit updated the saved record rather than adding another.
        assertEquals("2", saved().get(0).get("version"));

        AddCrewActivity delete = tapRow(list);
        // The delete button sits on the edit form itself.
        delete.findViewById(R.id.tv_delet).performClick();
        AppRun.run(2500);
        assertTrue(delete.isFinishing());
        assertEquals(List.of(), names(list));
        // Deleting removes the record from the server's store, not only the row.
        assertTrue(saved().isEmpty());
    }

    @Test
    public void internationalFormPicksNationalityFromTheServersCountries() throws Exception {
        CrewListActivity list = openList();
        // The list's second tab switches to international passengers, whose form then opens with
        // countryType "1".
        list.tb_tabBar.getChildAt(1).performClick();
        AppRun.run(1000);
        list.findViewById(R.id.navigation_bar_tv_right).performClick();
        AppRun.run(300);
        AddCrewActivity add = AppRun.follow(list, AddCrewActivity.class);
        assertEquals("1", add.countryType);
        // Opens the nationality picker, a ChooseCountryActivity filled from the server's country
        // list.
        add.findViewById(R.id.llt_persion_contry_1).performClick();
        AppRun.run(300);
        ChooseCountryActivity countries = AppRun.follow(add, ChooseCountryActivity.class);
        AppRun.run(1000);
        ((EditText) countries.findViewById(R.id.cet_search)).setText("ri");
        AppRun.run(300);
        // Laid out after the search text settles, so the filtered rows are bound.
        AppRun.layout(countries, 6000);
        RecyclerView rv = recycler(countries);
        // The search text "ri" leaves exactly one country in the list.
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(countries);
        assertTrue(countries.isFinishing());
        // Robolectric does not pass a finished screen's result back by itself, so the form's
        // handler is called directly with request code 1006 and the picker's own result code and
        // intent.
        add.onActivityResult(1006, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("日本", ((TextView) add.findViewById(R.id.tv_persion_contry_1)).getText().toString());
        // The form keeps the country code JP alongside the shown name 日本.
        assertEquals("JP", add.country);
    }

    // ------------------------------------------------------------------ the path, as a user walks it

    CrewListActivity openList() {
        // Each call launches a new main screen. The fourth child of the bottom tab group is the
        // tab holding tv_passenger.
        MainActivity main = AppRun.launch();
        ((RadioGroup) main.findViewById(R.id.rg_bottom_tab)).getChildAt(3).performClick();
        AppRun.run(1000);
        main.findViewById(R.id.tv_passenger).performClick();
        AppRun.run(300);
        CrewListActivity list = AppRun.open(main, CrewListActivity.class);
        AppRun.run(1000);
        // Laid out tall so the rows are bound and can be counted.
        AppRun.layout(list, 6000);
        return list;
    }

    /**
     * Always taps the first row, adapter position 0, which has to be bound already, then returns
     * the form that the tap started.
     */
    AddCrewActivity tapRow(CrewListActivity list) {
        RecyclerView rv = recycler(list);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.run(300);
        return AppRun.follow(list, AddCrewActivity.class);
    }

    /**
     * The first visible RecyclerView under the window's root, or null when none is shown.
     */
    static RecyclerView recycler(android.app.Activity list) {
        return find(list.getWindow().getDecorView(), RecyclerView.class);
    }

    /** The first shown view of the given type: the empty list hides itself. */
    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return type.cast(v);
        // The children of a hidden group are skipped as well. The search is depth-first, so the
        // first match in tree order wins.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The names shown in the domestic list (the list hides itself when empty). */
    static List<String> names(CrewListActivity list) {
        // Laid out first, because only rows attached as children are read, not the adapter's full
        // count.
        AppRun.layout(list, 6000);
        List<String> out = new ArrayList<>();
        RecyclerView rv = recycler(list);
        // A null recycler, which is the hidden empty list, gives an empty list of names.
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_persion_name);
            // Rows without a tv_persion_name view are skipped.
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    // ------------------------------------------------------------------ server, driven as the app drives it

    List<Map<String, Object>> saved() {
        // Reads the server's store directly, so it shows what the server kept whatever the screen
        // shows.
        return StubServer.store().crewsOf(userId);
    }

    /** A valid mainland ID number of someone born on 1980-01-01, with the given sequence number. */
    static String idNo(int seq) {
        // The 1980-01-01 birth date plus a three-digit sequence that String.format pads, so seq 7
        // becomes 007. A sequence above 999 makes the body longer than 17 digits, and the check
        // below then reads only the first 17.
        String body = "11010519800101" + String.format("%03d", seq);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * w[i];
        // The first 17 digits are weighted and summed, and the sum modulo 11 picks the check
        // character. For seq 1, the body 11010519800101001 sums to 116. 116 mod 11 is 6, and index
        // 6 of the check string is 6, giving 110105198001010016.
        return body + "10X98765432".charAt(sum % 11);
    }

    void login() throws Exception {
        // AppRun.login returns the login token. userId is read from the app's stored login info,
        // so the login has to have been saved in App.
        token = AppRun.login("13800138000");
        userId = App.getInstance().getLoginInfo().getUserId();
    }

    void addCrew(String idNo, String name) throws Exception {
        // Seeds a passenger through the server's crew/add call, without the app's screens. The
        // name's first character becomes lastName and the rest becomes firstName, so 王五 gives 王
        // and 五. The birthday matches the date inside idNo, and countryType is 0, the value the
        // domestic list shows.
        AppRun.ok("crew/add", "loginToken", token, "passType", "ADT", "idType", "1", "idNo", idNo, "birthday", "1980-01-01",
                "firstName", name.substring(1), "lastName", name.substring(0, 1), "mobile", "13800138000", "countryType", "0");
    }
}
