/*
 * Robolectric tests of the order contact screen, each run against a stub server that is started
 * before the test and stopped after it. openContact clears the login, signs in by SMS through
 * LoginTest's helpers and follows the main screen's contact entry to LinkManManageActivity. One
 * test saves a name and email and checks both in the stub server's user record. The other checks
 * that a one-character name is refused with a toast and leaves the record without a contact name.
 */
package com.belletra.ticket.module.user.account;

import android.widget.EditText;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.application.App;
import com.belletra.ticket.module.index.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.belletra.belletraStore.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The order contact person, from the Me tab's contact entry after an SMS login. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Before
    public void setUp() throws Exception {
        LoginTest.port = AppRun.startServer();
        // With login info cleared, every test has to log in again before the contact entry can be
        // used.
        App.getInstance().setLoginInfo(null);
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    static LinkManManageActivity openContact() {
        MainActivity main = LoginTest.mainScreen();
        LoginActivity login = LoginTest.openLogin(main);
        LoginTest.smsTab(login, LoginTest.PHONE);
        LoginTest.smsLogin(login, LoginTest.code(LoginTest.PHONE));
        AppRun.run(1500);
        main.findViewById(R.id.tv_contact).performClick();
        return AppRun.follow(main, LinkManManageActivity.class);
    }

    @Test
    public void contactEntrySavesTheContactOnTheServer() {
        LinkManManageActivity contact = openContact();
        // The phone field arrives already filled with the number used to log in.
        assertEquals(LoginTest.PHONE, ((EditText) contact.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) contact.findViewById(R.id.et_linkman)).setText("张三");
        ((EditText) contact.findViewById(R.id.et_email)).setText("zhangsan@example.com");
        contact.findViewById(R.id.bv_submit).performClick();

        // The success dialog gets up to 1500 to appear, and the server's user record is checked
        // after it.
        assertTrue(LoginTest.dialogShows("保存成功", 1500));
        Map<String, Object> u = StubServer.store().userByMobile(LoginTest.PHONE);
        assertEquals("张三", u.get("userLinkMan"));
        assertEquals("zhangsan@example.com", u.get("userLinkEmail"));
    }

    @Test
    public void oneCharacterNameIsRefusedBeforeAnyRequest() {
        LinkManManageActivity contact = openContact();
        ((EditText) contact.findViewById(R.id.et_linkman)).setText("张");
        ((EditText) contact.findViewById(R.id.et_email)).setText("zhangsan@example.com");
        contact.findViewById(R.id.bv_submit).performClick();
        // The wait gives any request time to complete, so the null contact name shows that nothing
        // was sent.
        AppRun.run(500);

        assertEquals("请输入正确的联系人姓名", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.store().userByMobile(LoginTest.PHONE).get("userLinkMan"));
    }
}
