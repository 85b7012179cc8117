/*
 * Robolectric tests of logging in from the Me tab against StubServer, and helpers that the profile
 * and register tests reuse. setUp starts the server, keeps its port in a static field and clears
 * the stored login, so every test begins logged out. The helpers drive the UI step by step:
 * mainScreen opens the Me tab, openLogin taps the header, smsTab asks for a code, and smsLogin or
 * passwordLogin submits. Codes are read back from the server's store, not from the UI. Failure
 * messages are checked by scanning the latest dialog's visible texts until a deadline.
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
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.response.login.LoginDataBean;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.widget.TabBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.userinfo.UserInfoManager;
import cn.belletra.belletraStore.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login from the Me tab: SMS code, password, JP member card with its bind-phone and sync branches. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The other test classes also use this number, and registered() and code() look it up in the
     * server's store.
     */
    public static final String PHONE = "13912345678";
    /**
     * This field is static because other test classes set it in their own setUp. post() reads it,
     * so it must hold the current server's port before registered() is called.
     */
    static int port;

    @Before
    public void setUp() throws Exception {
        port = AppRun.startServer();
        // Clearing the login keeps a login from an earlier test from skipping the login screen.
        App.getInstance().setLoginInfo(null);
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    /** Launcher -> main screen -> Me tab -> the header (login entry) while logged out. */
    public static MainActivity mainScreen() {
        MainActivity main = AppRun.launch();
        main.findViewById(R.id.rb_bottom_me).performClick();
        // Gives the tab switch 500 ms of app time before the caller taps anything on it.
        AppRun.run(500);
        return main;
    }

    public static LoginActivity openLogin(MainActivity main) {
        // While logged out, the header opens LoginActivity, and follow returns it.
        main.findViewById(R.id.ll_user_info).performClick();
        return AppRun.follow(main, LoginActivity.class);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** A call to the stand-in server as another client would make it (to set up an account). */
    static String post(String path, String json) throws Exception {
        // The request is sent with a plain JDK connection, so it does not pass through the app's
        // HTTP client. Paths are given relative to /flyplus/.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + port + "/flyplus/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes("UTF-8"));
        // getInputStream throws IOException on an HTTP error status, so a refused call fails the
        // test here.
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** Registers PHONE with a password through the server's own SMS code and register endpoints. */
    static void registered(String password) throws Exception {
        // A code must be issued first, because the register body carries code(PHONE), which the
        // store returns only after this call.
        post("sms/code", "{\"codeType\":\"mobile\",\"target\":\"" + PHONE + "\"}");
        String r = post("user/register", "{\"mobile\":\"" + PHONE + "\",\"mobileValiCode\":\"" + code(PHONE)
                + "\",\"password\":\"" + password + "\"}");
        // "00000" is the success code. The whole answer is the failure message, so a refusal shows
        // why.
        assertTrue(r, r.contains("\"00000\""));
    }

    static void passwordLogin(LoginActivity login, String user, String password) {
        ((TabBarView) login.findViewById(R.id.tb_tabBar)).getChildAt(2).performClick();
        View root = login.getWindow().getDecorView();
        type(root, R.id.et_username, user);
        type(root, R.id.et_pwd, password);
        ((CheckBox) login.findViewById(R.id.cb_agreement_pwd)).setChecked(true);
        login.findViewById(R.id.bv_login_pwd).performClick();
    }

    public static String code(String target) {
        // Returns the last code the store recorded for the target, or whatever the store gives
        // when none was sent. The SMS test asserts that it is not null.
        return StubServer.store().lastCode(target);
    }

    /** Texts of the latest dialog (loading dialog with its failure message, sync prompt...). */
    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> out = new ArrayList<>();
        // A dismissed or missing dialog gives an empty list, never null.
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    static void collect(View v, List<String> out) {
        // Returning here skips a hidden view together with its whole subtree, because the
        // recursion below never runs.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so the list holds only words a user could see.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Runs the app in short steps until the latest dialog shows the text (it closes itself 2 s later). */
    static boolean dialogShows(String text, long ms) {
        // The deadline uses wall-clock time, and each pass runs 20 ms of app time. For example,
        // with 1500 ms the dialog is checked many times before false is returned.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (dialogTexts().contains(text)) return true;
            AppRun.run(20);
        }
        return false;
    }

    public static LoginActivity smsTab(LoginActivity login, String phone) {
        ((TabBarView) login.findViewById(R.id.tb_tabBar)).getChildAt(1).performClick();
        type(login.getWindow().getDecorView(), R.id.et_phone, phone);
        login.findViewById(R.id.cdtb_verify_code).performClick();
        // 800 ms lets the code request reach the server, so code(phone) can return it afterwards.
        AppRun.run(800);
        ((CheckBox) login.findViewById(R.id.cb_agreement_phone)).setChecked(true);
        return login;
    }

    public static void smsLogin(LoginActivity login, String code) {
        type(login.getWindow().getDecorView(), R.id.et_msg, code);
        login.findViewById(R.id.bv_login_phone).performClick();
    }

    @Test
    public void smsLoginFromMeTabStoresLoginFetchesUserInfoAndCloses() {
        LoginActivity login = openLogin(mainScreen());
        smsTab(login, PHONE);
        String code = code(PHONE);
        assertNotNull("the server issued a code", code);
        smsLogin(login, code);
        AppRun.run(1500);

        assertTrue(login.isFinishing());
        assertEquals(PHONE, App.getInstance().getLoginInfo().getMobile());
        assertEquals(PHONE, UserInfoManager.getInstance().loadUserInfo().mobile);
        // the stored login is what web pages get: user id, token and ota session of the server's answer
        LoginDataBean info = App.getInstance().getLoginInfo();
        // appendLoginParams adds userId, loginToken and otaSessionId, in that order, taken from
        // the stored LoginDataBean.
        assertEquals("http://h/p?userId=" + info.getUserId() + "&loginToken=" + info.getUserSessionId()
                + "&otaSessionId=" + info.getOtaSessionId(), API.appendLoginParams(login, "http://h/p"));
        // The session id the app keeps must be a token that the server has live.
        assertTrue(StubServer.store().tokens.containsKey(info.getUserSessionId()));
    }

    @Test
    public void loggedOutPageNeedingLoginFinishesAndOpensLogin() {
        MainActivity main = mainScreen();
        // With no login, the URL comes back unchanged, the calling screen finishes and
        // LoginActivity is started from it.
        assertEquals("http://h/p", API.appendLoginParams(main, "http://h/p"));
        assertTrue(main.isFinishing());
        AppRun.follow(main, LoginActivity.class);
    }

    @Test
    public void wrongSmsCodeShowsServerMessageAndStaysLoggedOut() {
        LoginActivity login = openLogin(mainScreen());
        smsTab(login, PHONE);
        // Picks a code that cannot equal the issued one: 222222 if the server happened to issue
        // 111111, otherwise 111111.
        String wrong = code(PHONE).equals("111111") ? "222222" : "111111";
        smsLogin(login, wrong);

        assertTrue(dialogShows("验证码错误或已过期", 1500));
        assertFalse(login.isFinishing());
        assertNull(App.getInstance().getLoginInfo());
    }

    @Test
    public void passwordLoginOpensFromItsTabAndLogsIn() throws Exception {
        registered("abc12345");
        LoginActivity login = openLogin(mainScreen());
        passwordLogin(login, PHONE, "abc12345");
        AppRun.run(1500);

        assertTrue(login.isFinishing());
        assertEquals(PHONE, App.getInstance().getLoginInfo().getMobile());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndClearsThePassword() throws Exception {
        registered("abc12345");
        LoginActivity login = openLogin(mainScreen());
        passwordLogin(login, PHONE, "abc99999");

        assertTrue(dialogShows("用户名或密码错误", 1500));
        assertNull(App.getInstance().getLoginInfo());
        // After a refused password, the password field is emptied while the user name stays filled
        // in.
        assertEquals("", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.et_username)).getText().toString());
    }

    /** An unbound JP card (60001) opens BindJpActivity; binding a new phone logs in; that account's
     * first SMS login in the app then asks to sync (40402) and goes on once the user agrees. */
    @Test
    public void jpCardNotBoundOpensBindPhoneThenFirstSmsLoginAsksToSync() {
        MainActivity main = mainScreen();
        LoginActivity login = openLogin(main);
        View jp = login.findViewById(R.id.content_jp_password_login);
        // The JP card number and password go into the JP form's own fields, found inside its
        // content view because other tabs reuse the same ids.
        type(jp, R.id.et_account, "66668888");
        type(jp, R.id.et_password, "135790");
        ((CheckBox) jp.findViewById(R.id.cb_agreement)).setChecked(true);
        jp.findViewById(R.id.btn_login).performClick();
        AppRun.run(800);

        // The server's 60001 answer makes LoginActivity start BindJpActivity, and this follows it.
        BindJpActivity bind = AppRun.follow(login, BindJpActivity.class);
        View root = bind.getWindow().getDecorView();
        type(root, R.id.et_phone, PHONE);
        bind.findViewById(R.id.cdtb_send_code).performClick();
        AppRun.run(800);
        type(root, R.id.et_code, code(PHONE));
        bind.findViewById(R.id.btn_confirm).performClick();
        AppRun.run(1500);

        assertTrue(bind.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals(PHONE, App.getInstance().getLoginInfo().getMobile());
        // Binding stores the card number as cid on the user that the store holds for PHONE.
        assertEquals("66668888", StubServer.store().userByMobile(PHONE).get("cid"));

        // Clearing the login lets the same main screen open the login screen again for the second,
        // SMS login.
        App.getInstance().setLoginInfo(null);
        LoginActivity again = openLogin(main);
        smsTab(again, PHONE);
        smsLogin(again, code(PHONE));
        // The server's 40402 answer shows the sync dialog, and no login is stored until the user
        // agrees.
        assertTrue(dialogShows("同步用户资料", 1500));
        assertNull(App.getInstance().getLoginInfo());

        // Tapping bv_sync in that dialog sends the login again, which then completes and closes
        // the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.bv_sync).performClick();
        AppRun.run(1500);
        assertTrue(again.isFinishing());
        assertEquals(PHONE, App.getInstance().getLoginInfo().getMobile());
    }
}
