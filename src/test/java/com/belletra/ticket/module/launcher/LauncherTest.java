/*
 * Starts LauncherActivity with the launcher intent and lets 4.5 seconds of scheduled work run, so
 * the start screen finishes itself. The test then follows it to MainActivity and checks the bottom
 * tab bar: four tabs, with the home tab checked.
 */
package com.belletra.ticket.module.launcher;

import android.content.Intent;
import android.widget.RadioGroup;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.module.index.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belletra.belletraStore.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    @Test
    public void launcherIntentReachesMainScreenWithItsBottomTabs() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // This run time must cover the launcher's wait; if the launcher has not finished by then,
        // the isFinishing assertion fails.
        AppRun.run(4500);
        assertTrue(launcher.isFinishing());

        MainActivity main = AppRun.follow(launcher, MainActivity.class);
        RadioGroup tabs = main.findViewById(R.id.rg_bottom_tab);
        // Counts the RadioGroup's direct children, so any extra child view in the group changes
        // this number.
        assertEquals(4, tabs.getChildCount());
        assertEquals(R.id.rb_bottom_index, tabs.getCheckedRadioButtonId());
    }
}
