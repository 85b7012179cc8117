package com.belletra.ticket.module.user.setting;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.module.index.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.belletra.belletraStore.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings screen's clear-cache job: a PromptDialog asks first, its right button clears. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    @Test
    public void clearCacheAsksInAPromptDialogThenEmptiesTheCache() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AppRun.run(500);
        main.findViewById(R.id.rb_bottom_me).performClick();
        AppRun.run(500);
        main.findViewById(R.id.iv_setting).performClick();
        SystemSettingActivity settings = AppRun.follow(main, SystemSettingActivity.class);

        settings.findViewById(R.id.llt_clear_gc).performClick();
        AppRun.run(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(settings.getString(R.string.setting_clear_gc),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(settings.getString(R.string.sure_clear_gc),
                ((TextView) dialog.findViewById(R.id.dialog_content_tv)).getText().toString());
        assertEquals(settings.getString(R.string.str_sure),
                ((TextView) dialog.findViewById(R.id.dialog_right_tv)).getText().toString());

        dialog.findViewById(R.id.dialog_right_tv).performClick();
        AppRun.run(200);
        assertFalse(dialog.isShowing());
        assertEquals("0.00M", ((TextView) settings.findViewById(R.id.tv_gc)).getText().toString());
    }
}
