/*
 * Robolectric tests for the contact screen, run against a server that AppRun starts before each
 * test and stops after it. Setup builds the main screen, starts the contact screen from it and
 * keeps the activity that AppRun.follow returns. One test checks that the form's four views are
 * visible and that the title string is among the screen's texts. The other fills the form with
 * invalid values, taps submit and maps the latest toast back to one of five string ids, which
 * shows the order in which the fields are checked.
 */
package com.belletra.ticket.module.user.account;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.module.index.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belletra.belletraStore.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The contact screen sets its layout through the older initContentView/initData hooks, and checks
 * the contact's name, phone and e-mail before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkManManageTest {

    private LinkManManageActivity screen;

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        LinkManManageActivity.start(main);
        // Every test works on this activity, so the start from main must come before the follow.
        screen = AppRun.follow(main, LinkManManageActivity.class);
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    @Test
    public void screenWithOlderHooksShowsItsLayoutAndTitle() {
        for (int id : new int[]{R.id.et_linkman, R.id.et_phone, R.id.et_email, R.id.bv_submit}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        assertTrue(AppRun.texts(screen).contains(screen.getString(R.string.linkman_manger)));
    }

    @Test
    public void submitChecksNameThenPhoneThenEmail() {
        // The name is checked first: a one-character name and a name with a space are both
        // refused, although the phone and e-mail are valid.
        assertEquals(R.string.lianxiren_tips_sure, submit("张", "13912345678", "a@b.com"));
        assertEquals(R.string.lianxiren_tips_sure, submit("张 三", "13912345678", "a@b.com"));
        // The phone comes next: an empty number gives phone_tips, and a 10-digit number
        // ("1391234567") gives phone_check instead of passing.
        assertEquals(R.string.phone_tips, submit("张三", "", "a@b.com"));
        assertEquals(R.string.phone_check, submit("张三", "1391234567", "a@b.com"));
        // The e-mail comes last: an empty one gives email_tips, and "a.b.com", which has no @,
        // gives email_check.
        assertEquals(R.string.email_tips, submit("张三", "13912345678", ""));
        assertEquals(R.string.email_check, submit("张三", "13912345678", "a.b.com"));
    }

    /** Fills the form, taps submit and returns the string id of the toast it showed. */
    private int submit(String name, String phone, String email) {
        ((EditText) screen.findViewById(R.id.et_linkman)).setText(name);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        // Clearing the toast record keeps a toast from an earlier submit from being read as this
        // one's.
        ShadowToast.reset();
        screen.findViewById(R.id.bv_submit).performClick();
        // Gives the click handler 100 ms of app time to show its toast before the text is read.
        AppRun.run(100);
        String shown = ShadowToast.getTextOfLatestToast();
        // Only these five messages are recognized, and each is compared with the resolved text of
        // its id.
        for (int id : new int[]{R.string.lianxiren_tips_sure, R.string.phone_tips, R.string.phone_check,
                R.string.email_tips, R.string.email_check}) {
            if (screen.getString(id).equals(shown)) return id;
        }
        // Any other toast, or no toast at all (shown is then null, so nothing matches), fails the
        // test with the text it got.
        throw new AssertionError("toast " + shown);
    }
}
