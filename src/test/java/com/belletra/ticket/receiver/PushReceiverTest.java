/*
 * Robolectric tests of PushReceiver that call onReceive directly with JPush-style intents and
 * check the result. A received notification must be stored in the SqlDao notification table and
 * start nothing. A tapped notification with a type must start LauncherActivity, which then leads
 * through MainActivity to MessageListActivity, while a tapped one without a type must start
 * nothing.
 */
package com.belletra.ticket.receiver;

import android.app.Application;
import android.content.Intent;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.model.database.PushMessageCacheEntity;
import com.belletra.ticket.model.database.SqlDao;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.launcher.LauncherActivity;
import com.belletra.ticket.module.message.MessageListActivity;
import com.belletra.ticket.util.SpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** JPush notifications: a received one is kept for the message list, a tapped one opens its target. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * The application context that is handed to the receiver and whose started activities the
     * tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        // Set before each test, so the launcher flow in the tap test runs with the privacy policy
        // already accepted.
        SpHelper.putValue(true, "is_accept_privacy_policy", true);
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    /**
     * Calls onReceive directly instead of sending a broadcast, so the receiver runs at once on the
     * test thread, with notification id 7, a fixed alert text and the given extra JSON.
     */
    private void deliver(String action, String extra) {
        Intent i = new Intent(action).putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.ALERT", "您的航班已出票").putExtra("cn.jpush.android.EXTRA", extra);
        new PushReceiver().onReceive(app, i);
    }

    @Test
    public void receivedNotificationIsKept() {
        deliver("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"order\",\"url\":\"\"}");
        List<PushMessageCacheEntity> kept = SqlDao.getInance().queryNotifications();
        assertEquals(1, kept.size());
        // The id is sent as the int 7 but read back as the string "7", so the receiver stores it
        // as text.
        assertEquals("7", kept.get(0).getNotifactionId());
        assertEquals("您的航班已出票", kept.get(0).getNotification());
        // Storing a received notification must not open any screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tapWhileTheAppIsClosedStartsItThroughTheLauncherToTheMessages() {
        deliver("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"order\",\"url\":\"ORDER_1\"}");
        Intent start = shadowOf(app).getNextStartedActivity();
        // With the app not running, the tap goes to the launcher first, and the type extra is
        // carried across so the launcher can pass it on.
        assertEquals(LauncherActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("order", start.getStringExtra("type"));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, start).setup().get();
        AppRun.run(4500);
        MainActivity main = AppRun.follow(launcher, MainActivity.class);
        // After the launcher hands over to MainActivity, the main screen opens the message list
        // for the "order" type.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tapWithoutTypeOpensNothing() {
        // The extra has a url but no type, and with no type the receiver starts no activity.
        deliver("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"url\":\"https://x\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
