/*
 * A Robolectric test that logs in by SMS code through LoginTest's helpers, opens the profile
 * screen from the Me tab's header, fills in and saves the profile, then reads the saved user back
 * from the server's store. setUp writes the new port into LoginTest.port so that the shared
 * helpers talk to this test's server.
 */
package com.belletra.ticket.module.user.account;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.application.App;
import com.belletra.ticket.module.index.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.belletra.belletraStore.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile screen from the Me tab's header after an SMS login: shown, edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        // LoginTest.port is shared static state: LoginTest's helpers read it, so it must follow
        // each new server.
        LoginTest.port = AppRun.startServer();
        App.getInstance().setLoginInfo(null);
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    /**
     * Searches depth-first and clicks the first view whose whole text equals the given text. It
     * returns false when no view matches, so the caller can assert that the button was found.
     */
    static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void profileShowsTheAccountAndSavesTheEditsToTheServer() {
        MainActivity main = LoginTest.mainScreen();
        LoginActivity login = LoginTest.openLogin(main);
        LoginTest.smsTab(login, LoginTest.PHONE);
        LoginTest.smsLogin(login, LoginTest.code(LoginTest.PHONE));
        AppRun.run(1500);
        // After the login, the same header opens UserInfoActivity instead of the login screen.
        main.findViewById(R.id.ll_user_info).performClick();
        UserInfoActivity info = AppRun.follow(main, UserInfoActivity.class);
        AppRun.run(800);
        // 800 ms of loading fills the mobile field with the logged-in number.
        assertEquals(LoginTest.PHONE, ((EditText) info.findViewById(R.id.et_mobile)).getText().toString());

        View root = info.getWindow().getDecorView();
        LoginTest.type(root, R.id.et_user_name, "zhangsan01");
        LoginTest.type(root, R.id.et_password, "abc12345");
        LoginTest.type(root, R.id.et_confirm_password, "abc12345");
        LoginTest.type(root, R.id.et_first_name, "张");
        LoginTest.type(root, R.id.et_last_name, "三");
        LoginTest.type(root, R.id.et_cert_no, "11010519491231002X");
        LoginTest.type(root, R.id.et_email, "zs@example.com");
        // Tapping the question field opens a picker dialog. Pressing its "确定" button accepts the
        // question it shows first.
        info.findViewById(R.id.et_secret_protection_question).performClick();
        AppRun.run(200);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(clickText(picker.getWindow().getDecorView(), "确定"));
        LoginTest.type(root, R.id.et_secret_protection_answer, "重庆");
        ((CheckBox) info.findViewById(R.id.cb_agreement)).setChecked(true);
        info.findViewById(R.id.bv_save).performClick();

        // Polls until the success dialog appears, because the save runs asynchronously.
        assertTrue(LoginTest.dialogShows("保存成功", 1500));
        Map<String, Object> u = StubServer.store().userByMobile(LoginTest.PHONE);
        assertEquals("zhangsan01", u.get("name"));
        assertEquals("11010519491231002X", u.get("idNo"));
        assertEquals("1", u.get("sex"));
        // The expected birthday is characters 7–14 of the certificate number ("19491231"), written
        // with dashes.
        assertEquals("1949-12-31", u.get("birthday"));
        assertEquals("zs@example.com", u.get("email"));
        // The password is checked only as a stored passwordHash, and the question only for being
        // present.
        assertTrue(u.get("question") != null && u.get("passwordHash") != null);
    }
}
