/*
 * Robolectric tests that walk from the main screen into SystemSettingActivity and check what it
 * shows and does, each run against a server that setUp starts and tearDown stops through AppRun.
 * The first test reaches the settings screen from the Me tab, answers the clear-cache prompt and
 * then reads the size label. The second logs in with LoginTest's SMS helpers, shares from the
 * first share row, then logs out and checks that both the settings screen and the main screen show
 * the logged-out state.
 */
package com.belletra.ticket.module.user.setting;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.application.App;
import com.belletra.ticket.config.AppConfig;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.user.account.LoginActivity;
import com.belletra.ticket.module.user.account.LoginTest;
import com.belletra.ticket.util.FileUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belletra.belletraStore.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: clear cache (a PromptDialog asks first, its right button clears), share list and logout. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test so the screens under test have a server to talk to.
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next test starts a fresh one.
        AppRun.stopServer();
    }

    @Test
    public void clearCacheAsksInAPromptDialogThenEmptiesTheCache() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AppRun.run(500);
        // The settings button is reached from the Me tab, so that tab is opened first.
        main.findViewById(R.id.rb_bottom_me).performClick();
        AppRun.run(500);
        main.findViewById(R.id.iv_setting).performClick();
        // The result is typed as SystemSettingActivity, so the follow must yield the settings
        // screen that this click opened.
        SystemSettingActivity settings = AppRun.follow(main, SystemSettingActivity.class);

        settings.findViewById(R.id.llt_clear_gc).performClick();
        AppRun.run(200);
        // The prompt is taken as the newest dialog Robolectric has recorded, so no other dialog
        // may open between the click and this line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(settings.getString(R.string.setting_clear_gc),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(settings.getString(R.string.sure_clear_gc),
                ((TextView) dialog.findViewById(R.id.dialog_content_tv)).getText().toString());
        assertEquals(settings.getString(R.string.str_sure),
                ((TextView) dialog.findViewById(R.id.dialog_right_tv)).getText().toString());

        // The right-hand button carries the confirm text checked just above, and clicking it is
        // what starts the clearing.
        dialog.findViewById(R.id.dialog_right_tv).performClick();
        AppRun.run(200);
        assertFalse(dialog.isShowing());
        // The database folder is not cleared, so the label still counts it.
        File database = new File(AppConfig.DatabaseDirectory.databasePath);
        // The expected label uses the same FileUtils size and format calls as a number, so the
        // test holds for whatever size the database folder has, not for one fixed string.
        assertEquals(FileUtils.INSTANCE.formatFileSize(FileUtils.INSTANCE.getFolderSize(database)),
                ((TextView) settings.findViewById(R.id.tv_gc)).getText().toString());
    }

    /** Logged in, the screen offers logout and the share list (WeChat: not installed here); logout forgets the login. */
    @Test
    public void shareListAndLogoutForgetsTheLogin() {
        // Starting logged out makes the login steps below run for real, and it means the later
        // null check can only pass because logout cleared the login.
        App.getInstance().setLoginInfo(null);
        MainActivity main = LoginTest.mainScreen();
        LoginActivity login = LoginTest.openLogin(main);
        LoginTest.smsTab(login, LoginTest.PHONE);
        LoginTest.smsLogin(login, LoginTest.code(LoginTest.PHONE));
        // A longer wait than the other steps, to let the SMS login finish before the settings
        // button is clicked.
        AppRun.run(1500);
        main.findViewById(R.id.iv_setting).performClick();
        SystemSettingActivity settings = AppRun.follow(main, SystemSettingActivity.class);
        assertTrue(AppRun.texts(settings).contains("邀请好友"));

        // Row 0 is asked from the adapter with no view to reuse, so the adapter builds a new row
        // whose share button can be clicked.
        View row = settings.shareListView.getAdapter().getView(0, null, settings.shareListView);
        row.findViewById(R.id.llt_share_friend).performClick();
        PopupWindow popup = shadowOf(settings.getApplication()).getLatestPopupWindow();
        ((GridView) popup.getContentView().findViewById(R.id.gv_share_grid)).performItemClick(null, 0, 0);
        // Grid position 0 is expected to be the WeChat entry, and with no WeChat client in the
        // test environment the app shows this toast instead of sharing.
        assertEquals("抱歉，您尚未安装微信客户端", ShadowToast.getTextOfLatestToast());

        assertEquals(View.VISIBLE, settings.findViewById(R.id.bv_exit_login).getVisibility());
        settings.findViewById(R.id.bv_exit_login).performClick();
        AppRun.run(300);
        assertNull(App.getInstance().getLoginInfo());
        // The logout button hides once the login is gone.
        assertEquals(View.GONE, settings.findViewById(R.id.bv_exit_login).getVisibility());
        main.findViewById(R.id.ll_user_info).performClick();
        // Tapping the user area on the main screen now leads to login, which shows the main screen
        // also sees the logout.
        AppRun.follow(main, LoginActivity.class);
    }
}
