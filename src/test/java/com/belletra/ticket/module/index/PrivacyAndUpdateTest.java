/*
 * Drives the first-run dialogs of MainActivity under Robolectric against a local server that is
 * started before and stopped after each test. Each test launches the main screen through AppRun,
 * lets a second of scheduled work run, then reads the latest dialog Robolectric recorded.
 * Accepting consent stores the accept flag. Declining twice finishes the activity without the
 * flag. Raising the server's version answer brings up the update dialog, whose button leads to the
 * settings screen for installing unknown packages. The update test marks consent accepted before
 * launching, and then reads the latest dialog as the update offer.
 */
package com.belletra.ticket.module.index;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.util.SpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Map;

import cn.belletra.belletraStore.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First run: the version check, then the privacy consent; a newer version offers the update. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAndUpdateTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, and tearDown stops the server again after each one.
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    private MainActivity start() {
        MainActivity main = AppRun.launch();
        // Lets a second of the app's scheduled work run, so the startup checks have answered
        // before the caller reads any dialog.
        AppRun.run(1000);
        return main;
    }

    private static String text(Dialog d, int id) {
        // If the id is missing from the dialog, getText throws NullPointerException; if the view
        // is not a TextView, the cast throws ClassCastException; either one fails the calling
        // test.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunConsentAcceptedIsKept() {
        start();
        // getLatestDialog returns the most recently created dialog, which here is the one the
        // first run shows.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertTrue(text(consent, R.id.tv_content).startsWith("请务必仔细阅读《隐私政策》"));
        // bv_right is the accept button; the following run lets the dialog close and the flag be
        // written before the asserts.
        consent.findViewById(R.id.bv_right).performClick();
        AppRun.run(300);
        assertFalse(consent.isShowing());
        // The default passed is false, so this holds only if true was stored under the same key
        // with the same first argument that the put calls use.
        assertTrue(SpHelper.getBoolean(true, "is_accept_privacy_policy", false));
    }

    @Test
    public void consentDeclinedAsksAgainThenExits() {
        MainActivity main = start();
        Dialog consent = ShadowDialog.getLatestDialog();
        // tv_left declines; the app answers with a second, different dialog instead of exiting at
        // once.
        consent.findViewById(R.id.tv_left).performClick();
        AppRun.run(300);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(consent, again);
        assertEquals("温馨提示", text(again, R.id.tv_title));
        again.findViewById(R.id.tv_left).performClick();
        // Declining the second dialog as well finishes the main activity, and the flag stays at
        // its default false.
        AppRun.run(500);
        assertTrue(main.isFinishing());
        assertFalse(SpHelper.getBoolean(true, "is_accept_privacy_policy", false));
    }

    @Test
    public void newerVersionIsOfferedDownloadedFromTheServerAndHandedToTheInstaller() {
        SpHelper.putValue(true, "is_accept_privacy_policy", true);
        @SuppressWarnings("unchecked")
        Map<String, Object> version = (Map<String, Object>) StubServer.store().app.get("version");
        version.put("androidNewestVersion", "1.1.0");
        version.put("noticeUpdateVersion", "1.1.0");
        // the device's storage has room for the package
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        MainActivity main = start();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("1. 修复已知问题\n2. 优化购票流程", text(update, R.id.tv_app_upgrade_remark));
        update.findViewById(R.id.bv_app_upgrade_version).performClick();
        // Two seconds of run time let the download from the server complete and the dialog close
        // before the asserts.
        AppRun.run(2000);
        assertFalse(update.isShowing());
        // no permission to install unknown packages yet: the app asks for it for its own package
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next.getAction());
        // The package: data URI points the settings screen at this one app.
        assertEquals("package:" + main.getPackageName(), next.getDataString());
    }
}
