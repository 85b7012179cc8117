/*
 * Drives the whole app under Robolectric for the start command. It starts the local server through
 * AppRun, launches LauncherActivity and accepts a first-run consent dialog if one is showing. It
 * then clicks each bottom tab of MainActivity and taps every innermost clickable view on the tab
 * page, scrolling the page's first RecyclerView a screen at a time. Each tap's outcome is printed:
 * a new screen (opened while MainActivity is paused, printed, backed out of and destroyed), or
 * else a dialog, popup, toast, implicit intent or nothing. On the fourth tab it first logs in by
 * SMS, and the screen stored in last is drawn to a PNG at the end.
 */
package com.belletra.ticket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.launcher.LauncherActivity;
import com.belletra.ticket.module.user.account.LoginActivity;
import com.belletra.ticket.widget.TabBarView;

import viewmodel.ShowWebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.belletra.belletraStore.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: starts the stand-in server and the app from its
 * launcher, runs it past the splash, then walks each bottom tab and the screens its entries open
 * (logging in through the login screen for the Me tab), printing each screen (activity and visible
 * texts), going back after each, and writes a PNG of the last screen to target/last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The number used for the SMS login; the server stores the code it sends under this target,
     * and __stub/sms reads it back.
     */
    private static final String PHONE = "13912345678";
    private int port;
    /**
     * The activity most recently printed by show or visit; the final PNG is drawn from it.
     */
    private Activity last;
    /**
     * Kept so MainActivity can be paused while another screen runs and resumed afterwards, as the
     * system does.
     */
    private ActivityController<MainActivity> mainController;
    /**
     * The pending "as above" line and its count; consecutive entries that open the same
     * already-seen screen collapse into one printed line.
     */
    private String repeated;
    private int repeats;

    @Test
    public void start() throws Exception {
        // The server is started before the launcher so App.setBaseUrl already points at it; the
        // finally block stops it even when a step throws.
        port = AppRun.startServer();
        System.out.println("stand-in server on localhost:" + port);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
            show("", launcher);
            // 4500 ms lets the splash run until it asks for MainActivity, whose intent is read
            // next.
            AppRun.run(4500);
            Intent home = shadowOf(launcher).getNextStartedActivity();
            mainController = Robolectric.buildActivity(MainActivity.class, home).setup();
            MainActivity main = mainController.get();
            AppRun.run(1300);
            // the first-run privacy dialog: accepted, as a user goes on
            Dialog consent = ShadowDialog.getLatestDialog();
            // A consent dialog is handled only when it is showing; otherwise this step is skipped.
            if (consent != null && consent.isShowing()) {
                System.out.println("dialog: " + cut(texts(consent.getWindow().getDecorView())));
                consent.findViewById(R.id.bv_right).performClick();
                AppRun.run(500);
            }
            show("", main);
            RadioGroup tabs = main.findViewById(R.id.rg_bottom_tab);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                AppRun.run(1500);
                // a busy machine: the tab's first load may take longer
                for (int w = 0; w < 20 && texts(main.currentFragment.getView()).toString().equals("[暂无数据]"); w++) AppRun.run(250);
                String tab = "== tab " + ((TextView) tabs.getChildAt(i)).getText();
                System.out.println(tab + ": " + cut(texts(main.currentFragment.getView())));
                // Index 3 is the fourth tab, which logIn expects to show logged out; it is printed
                // again once logged in.
                if (i == 3) {
                    logIn(main);
                    System.out.println(tab + " (logged in): " + cut(texts(main.currentFragment.getView())));
                }
                // seen holds screen names, with the page url for web screens, so each screen opens
                // once per tab; tapped holds label plus id, so an entry met again after a scroll
                // is not tapped twice, e.g. label "Flights" with no id gives the key "Flights-1".
                Set<String> seen = new HashSet<>();
                Set<String> tapped = new HashSet<>();
                View page = main.currentFragment.getView();
                // the entries on screen, then those a finger scrolls to (a page at a time)
                for (int p = 0; p < 8; p++) {
                    for (View entry : clickables(page, new ArrayList<>())) {
                        if (tapped.add(label(entry) + entry.getId())) visit(main, entry, seen);
                    }
                    View list = first(page, RecyclerView.class);
                    if (list == null || !list.canScrollVertically(1)) break;
                    list.scrollBy(0, list.getHeight());
                    AppRun.run(300);
                }
                // Prints any pending repeat line before the next tab's header.
                flush();
            }
            // The tabs go back to the first one before the PNG, which is drawn from the last
            // printed screen rather than the current tab.
            tabs.getChildAt(0).performClick();
            AppRun.run(300);
            File png = new File("target/last-screen.png");
            AppRun.png(last, png);
            System.out.println("last screen (" + last.getClass().getSimpleName() + ") drawn to " + png.getAbsolutePath());
        } finally {
            AppRun.stopServer();
        }
    }

    /** Me tab, logged out: an entry needing login opens the login screen; SMS login there. */
    private void logIn(MainActivity main) throws Exception {
        // This entry needs a login, so a logged-out tap must start LoginActivity; follow throws an
        // AssertionError otherwise.
        main.findViewById(R.id.tv_all_order).performClick();
        AppRun.run(300);
        mainController.pause();
        LoginActivity login = AppRun.follow(main, LoginActivity.class);
        show("  全部订单 (logged out) -> ", login);
        ((TabBarView) login.findViewById(R.id.tb_tabBar)).getChildAt(1).performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        // The verify-code button asks the server to send an SMS; 800 ms lets the request finish so
        // the code is stored before it is read.
        login.findViewById(R.id.cdtb_verify_code).performClick();
        AppRun.run(800);
        // The code is read from the content.code field of the server's __stub/sms answer for
        // PHONE.
        String sms = new String(new URL("http://localhost:" + port + "/flyplus/__stub/sms?target=" + PHONE)
                .openStream().readAllBytes(), "UTF-8");
        String code = JSON.parseObject(sms).getJSONObject("content").getString("code");
        ((EditText) login.findViewById(R.id.et_msg)).setText(code);
        ((CheckBox) login.findViewById(R.id.cb_agreement_phone)).setChecked(true);
        login.findViewById(R.id.bv_login_phone).performClick();
        AppRun.run(1500);
        System.out.println("  SMS login " + PHONE + " with the code from __stub/sms (" + code + "): login screen "
                + (login.isFinishing() ? "closed" : "still open " + AppRun.texts(login)));
        // Resuming MainActivity lets the Me tab refresh into its logged-in state before it is
        // printed again.
        mainController.resume();
        AppRun.run(1000);
    }

    /** Clicks the entry; prints the screen it opens (then goes back), or the dialog/popup/toast it shows. */
    private void visit(Activity from, View entry, Set<String> seen) {
        // The loop below drains earlier started intents, so the intent read after the click can
        // only come from this click.
        String label = label(entry);
        while (shadowOf(from).getNextStartedActivity() != null) ;
        // The toast count, latest dialog and latest popup are noted before the click, so only ones
        // it created are reported.
        int toasts = ShadowToast.shownToastCount();
        Dialog before = ShadowDialog.getLatestDialog();
        PopupWindow popupBefore = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        try {
            entry.performClick();
            AppRun.run(800);
        } catch (RuntimeException e) {
            flush();
            System.out.println("  " + label + " -> failed: " + e);
            return;
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        // With no intent, or an implicit one without a component, the outcome is checked in order:
        // new dialog, new popup, new toast, the implicit intent's action and data, else nothing.
        if (next == null || next.getComponent() == null) {
            flush();
            Dialog d = ShadowDialog.getLatestDialog();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (d != null && d != before && d.isShowing()) {
                System.out.println("  " + label + " -> dialog: " + cut(texts(d.getWindow().getDecorView())));
                d.dismiss();
            } else if (p != null && p != popupBefore && p.isShowing()) {
                System.out.println("  " + label + " -> popup: " + cut(texts(p.getContentView())));
                p.dismiss();
            } else if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("  " + label + " -> toast: " + ShadowToast.getTextOfLatestToast());
            } else if (next != null) {
                System.out.println("  " + label + " -> " + next.getAction() + " " + next.getDataString());
            } else {
                System.out.println("  " + label + " -> (same screen)");
            }
            AppRun.run(300);
            return;
        }
        String name = next.getComponent().getClassName();
        // Web screens share one activity, so the url that the start method put in ShowWebViewModel
        // tells the pages apart.
        String url = name.endsWith(".ShowWebActivity") ? BaseActivity.getViewModel(ShowWebViewModel.class).getUrl() : null;
        String simple = name.substring(name.lastIndexOf('.') + 1) + (url == null ? "" : " " + url);
        // A screen already opened from this tab is not opened again; e.g. three entries in a row
        // leading to it print one line ending " x3".
        if (!seen.add(simple)) {
            String line = "  " + label + " -> " + simple + " (as above)";
            if (!line.equals(repeated)) {
                flush();
                repeated = line;
            }
            repeats++;
            return;
        }
        // The pending repeat line is printed before the new screen, keeping the output in tap
        // order.
        flush();
        mainController.pause();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // Same steps as AppRun.open: the screen runs before it becomes visible, so a
            // pull-to-refresh started on creation can move on.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, next).create().start().postCreate(null).resume();
            AppRun.run(1200);
            c.visible();
            AppRun.run(400);
            Activity screen = c.get();
            last = screen;
            System.out.println("  " + label + " -> screen " + simple + ": " + cut(AppRun.texts(screen)));
            Dialog d = ShadowDialog.getLatestDialog();
            // A dialog the new screen shows on top is printed and dismissed before going back.
            if (d != null && d != before && d.isShowing()) {
                System.out.println("      dialog: " + cut(texts(d.getWindow().getDecorView())));
                d.dismiss();
            }
            // Back is tried first as a user would; finish covers screens that ignore it, then the
            // lifecycle runs to destroy so the screen does not linger.
            screen.onBackPressed();
            AppRun.run(300);
            if (!screen.isFinishing()) screen.finish();
            c.pause().stop().destroy();
        } catch (Throwable e) {
            System.out.println("  " + label + " -> " + simple + " failed: " + e);
        }
        mainController.resume();
        AppRun.run(200);
    }

    /** Prints the pending line of entries that opened a screen shown above, with their count. */
    private void flush() {
        // The " xN" suffix is added only when more than one entry led there.
        if (repeated != null) System.out.println(repeated + (repeats > 1 ? " x" + repeats : ""));
        repeated = null;
        repeats = 0;
    }

    /**
     * Depth-first, checking v itself first; returns null when no view of the type exists.
     */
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

    /** The visible views a finger can tap, innermost first (a tappable view holding tappable ones is left out). */
    private static List<View> clickables(View v, List<View> out) {
        // A null or non-visible view hides its whole subtree from the walk.
        if (v == null || v.getVisibility() != View.VISIBLE) return out;
        int size = out.size();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickables(((ViewGroup) v).getChildAt(i), out);
        }
        // v is added only when no descendant was added, so a clickable row holding a clickable
        // button yields only the button.
        if (out.size() == size && v.hasOnClickListeners() && v.isEnabled()) out.add(v);
        return out;
    }

    /** Long lists (calendars, flight lists) cut to their first 30 texts. */
    private static String cut(List<String> texts) {
        // E.g. 45 texts print the first 30 followed by "...(15 more)".
        return texts.size() <= 30 ? texts.toString() : texts.subList(0, 30) + " ...(" + (texts.size() - 30) + " more)";
    }

    private static String label(View v) {
        List<String> t = texts(v);
        // Up to the first two texts joined by a space; without text, the id's resource entry name,
        // and without an id, the view's class name.
        if (!t.isEmpty()) return String.join(" ", t.subList(0, Math.min(2, t.size())));
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A null root, such as a fragment without a view, gives an empty list.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private void show(String prefix, Activity a) {
        // Recorded so the final PNG can be drawn from the most recently printed screen.
        last = a;
        System.out.println(prefix + "screen " + a.getClass().getSimpleName() + ": " + cut(AppRun.texts(a)));
    }
}
