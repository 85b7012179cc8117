/*
 * Checks the skip button of GuideActivity. The guide is started from a plain Robolectric activity
 * with a view-link intent and followed to. After the skip it must clear the first-launch flag,
 * finish, and start MainActivity carrying the same data URI.
 */
package com.belletra.ticket.module.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.util.SpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belletra.belletraStore.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intro pages: skipping them marks the guide seen and hands the link on to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    @Test
    public void skipMarksTheGuideSeenAndOpensHomeWithTheLink() {
        // A bare Activity, built and set up by Robolectric, gives GuideActivity.start a context
        // whose started intents the test can inspect.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("belletra://app?action=open_sale_zone"));
        GuideActivity.start(from, link);
        // AppRun.follow is given the starting activity and the expected class, and returns the
        // GuideActivity that was started from it.
        GuideActivity guide = AppRun.follow(from, GuideActivity.class);
        guide.findViewById(R.id.tv_guide_skip).performClick();
        AppRun.run(300);
        // The default is true, so this passes only if the skip stored false under isFirstLauncher.
        assertFalse(SpHelper.getBoolean(true, "isFirstLauncher", true));
        assertTrue(guide.isFinishing());
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // This compares the whole data URI, so the link's query must reach MainActivity unchanged.
        assertEquals(link.getData(), home.getData());
    }
}
