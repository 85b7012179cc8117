/*
 * Before each test, publishes a launcher ad in the server's news list, launches LauncherActivity
 * and follows it to ADActivity. Both tests share that screen through the ad field. One test lets
 * the countdown run out and expects MainActivity. The other taps the image and expects the web
 * page, a stored tap count for the ad's id, and no later start of the home screen.
 */
package com.belletra.ticket.module.launcher;

import android.content.Intent;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.util.SpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import cn.belletra.belletraStore.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A launcher ad published on the server: shown with its countdown, then the home screen or its page. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    /**
     * Set anew in setUp, so each test starts from a freshly shown ad screen.
     */
    private ADActivity ad;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        AppRun.startServer();
        SpHelper.putValue(true, "is_accept_privacy_policy", true);
        List<Object> news = (List<Object>) StubServer.store().news.get("news");
        // The entry is a LinkedHashMap copy because Map.of is immutable. Its newscode and
        // columncode mark it as the launcher ad, and its newsId 2001 is the id that the tap-count
        // key ad_click_count_2001 uses in the second test.
        news.add(new java.util.LinkedHashMap<>(Map.of("newsId", "2001", "newscode", "NEWS_LAUNCHER_AD",
                "columncode", "COLUMN_LAUNCHER_AD", "newsTitle", "冬季特惠", "summary", "",
                "content", "{\"linkUrl\": \"{origin}/flyplus/static/winter/index.html\"}",
                "showType", "1", "picturesUrls", "https://cdn.example/ad/winter.jpg",
                "publishTime", "2024-12-01 09:00:00", "newsTypeId", "1")));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // This run time lets the launcher pick up the ad and hand over to ADActivity before follow
        // looks for it.
        AppRun.run(4500);
        ad = AppRun.follow(launcher, ADActivity.class);
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    @Test
    public void adCountsDownThenOpensTheHomeScreen() {
        // The first text on the ad screen is the countdown, ending in the seconds character; if it
        // fails, the message lists every text on the screen.
        assertTrue(AppRun.texts(ad).toString(), AppRun.texts(ad).get(0).endsWith("秒"));
        // Another 4500 of run time lets the countdown run out.
        AppRun.run(4500);
        assertTrue(ad.isFinishing());
        AppRun.follow(ad, MainActivity.class);
    }

    @Test
    public void tapOnTheAdOpensItsPageAndCountsTheTap() {
        ad.findViewById(R.id.iv_image).performClick();
        AppRun.run(300);
        assertTrue(ad.isFinishing());
        Intent web = org.robolectric.Shadows.shadowOf(ad).getNextStartedActivity();
        assertEquals(ShowWebActivity.class.getName(), web.getComponent().getClassName());
        // The key is ad_click_count_ plus the newsId from setUp. It is read with false as the
        // first argument, unlike the true used for the consent flag.
        assertEquals(1, SpHelper.getInt(false, "ad_click_count_2001", 0));
        // the countdown that may still end must not start the home screen over the page
        AppRun.run(4500);
        assertEquals(null, org.robolectric.Shadows.shadowOf(ad).getNextStartedActivity());
    }
}
