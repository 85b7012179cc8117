/*
 * Robolectric tests that start the register and forgotten-password screens directly and drive them
 * against StubServer, then log in with a password through LoginTest's helpers. setUp shares the
 * server port with LoginTest and clears the stored login. The register test also runs the
 * country-code picker and delivers its result to the register screen by hand. The
 * forgotten-password test reads the new password from the store's record of sent codes.
 */
package com.belletra.ticket.module.user.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.application.App;
import com.belletra.ticket.module.common.activity.InternationalCodeChooseActivity;
import com.belletra.ticket.module.index.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import cn.belletra.belletraStore.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register and forgotten password against the stand-in server, each followed by a password login
 * on the login screen. Nothing in the app starts these two screens (the login screen's links open
 * the web pages), so the tests start them directly.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() throws Exception {
        LoginTest.port = AppRun.startServer();
        App.getInstance().setLoginInfo(null);
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    /**
     * Builds the screen through create, start and resume, then gives it 500 ms of app time to
     * settle.
     */
    static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        AppRun.run(500);
        return activity;
    }

    @Test
    public void registerWithCountryCodeAndSmsCodeThenLogInWithTheNewPassword() {
        // The main screen is opened first because openLogin later needs it to reach the login
        // screen.
        MainActivity main = LoginTest.mainScreen();
        RegisterActivity reg = start(RegisterActivity.class);
        View root = reg.getWindow().getDecorView();

        // the country-code picker answers with 2007
        reg.findViewById(R.id.tv_international_code).performClick();
        InternationalCodeChooseActivity picker = AppRun.follow(reg, InternationalCodeChooseActivity.class);
        LoginTest.type(picker.getWindow().getDecorView(), R.id.et_filter_input, "中国香港");
        ListView found = picker.findViewById(R.id.section_search_result_list);
        // Clicks the last row of the filtered search results.
        found.getAdapter().getView(found.getAdapter().getCount() - 1, null, found).performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        // Robolectric does not carry a result back between activities by itself, so the picker's
        // result code and intent are handed to the register screen against the request it started.
        shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivityForResult().intent,
                shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        // Only the country code chosen in the picker changes the label to "+852".
        assertEquals("+852", ((TextView) reg.findViewById(R.id.tv_international_code)).getText().toString());

        LoginTest.type(root, R.id.et_phone, LoginTest.PHONE);
        reg.findViewById(R.id.cdtb_btn).performClick();
        AppRun.run(800);
        LoginTest.type(root, R.id.et_password, "abc12345");
        LoginTest.type(root, R.id.et_confirm_password, "abc12345");
        ((CheckBox) reg.findViewById(R.id.cb_agreement)).setChecked(true);

        // a wrong code is refused by the server, the right one registers
        String code = LoginTest.code(LoginTest.PHONE);
        // Sends a code that differs from the issued one: 222222 if the issued code is 111111,
        // otherwise 111111.
        LoginTest.type(root, R.id.et_verify_code, code.equals("111111") ? "222222" : "111111");
        reg.findViewById(R.id.bv_confirm_register).performClick();
        assertTrue(LoginTest.dialogShows("验证码错误或已过期", 1500));
        // A refused code must leave no user in the store for the number.
        assertNull(StubServer.store().userByMobile(LoginTest.PHONE));
        // Waits 2200 ms so that the failure dialog, which closes itself after 2 s, is gone before
        // the second submit.
        AppRun.run(2200);
        LoginTest.type(root, R.id.et_verify_code, code);
        reg.findViewById(R.id.bv_confirm_register).performClick();
        assertTrue(LoginTest.dialogShows("注册成功，请进行登陆", 3000));

        LoginActivity login = LoginTest.openLogin(main);
        LoginTest.passwordLogin(login, LoginTest.PHONE, "abc12345");
        AppRun.run(1500);
        assertTrue(login.isFinishing());
        assertEquals(LoginTest.PHONE, App.getInstance().getLoginInfo().getMobile());
    }

    @Test
    public void forgottenPasswordSetsANewOneSentBySmsThenLogInWithIt() throws Exception {
        LoginTest.registered("abc12345");
        MainActivity main = LoginTest.mainScreen();
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        View root = forget.getWindow().getDecorView();
        LoginTest.type(root, R.id.et_userName, LoginTest.PHONE);
        LoginTest.type(root, R.id.et_phone, LoginTest.PHONE);
        forget.findViewById(R.id.cdtb_verify_code).performClick();
        AppRun.run(800);
        LoginTest.type(root, R.id.et_verify_code, LoginTest.code(LoginTest.PHONE));
        forget.findViewById(R.id.bv_submit).performClick();
        assertTrue(LoginTest.dialogShows("找回密码成功", 3000));

        String sent = null;
        // Scans every sent-code record and keeps the last "password" record for the number. sent
        // stays null if there is none.
        for (Map<String, Object> rec : StubServer.store().sentCodes) {
            if (LoginTest.PHONE.equals(rec.get("target")) && "password".equals(rec.get("type"))) {
                sent = (String) rec.get("code");
            }
        }
        LoginActivity login = LoginTest.openLogin(main);
        LoginTest.passwordLogin(login, LoginTest.PHONE, "abc12345");
        // The old password no longer works after the reset.
        assertTrue(LoginTest.dialogShows("用户名或密码错误", 1500));
        assertFalse(login.isFinishing());
        // Waits for the failure dialog to close before trying the new password.
        AppRun.run(2200);
        // The code sent by SMS is the new password itself.
        LoginTest.passwordLogin(login, LoginTest.PHONE, sent);
        AppRun.run(1500);
        assertTrue(login.isFinishing());
        assertEquals(LoginTest.PHONE, App.getInstance().getLoginInfo().getMobile());
    }
}
