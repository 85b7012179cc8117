/*
 * Robolectric test of changing the profile avatar, using LoginTest's helpers for an SMS login and
 * a stub server that each test starts and stops. The test taps the avatar and picks the gallery
 * entry in the sheet. It answers the pick request with a 60x40 PNG it writes itself, confirms the
 * clipper and delivers each result by hand with receiveResult. It then checks that the stub server
 * and UserInfoManager hold the same uploaded URL and that the image stored there is 40x40.
 */
package com.belletra.ticket.module.user.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.application.App;
import com.belletra.ticket.module.common.activity.ImageClipperActivity;
import com.belletra.ticket.module.index.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import app.userinfo.UserInfoManager;
import cn.belletra.belletraStore.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The profile's avatar: pick from the gallery, crop square in the clipper, upload, shown and stored. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    @Before
    public void setUp() throws Exception {
        LoginTest.port = AppRun.startServer();
        // Login info is cleared so the test always goes through the SMS login.
        App.getInstance().setLoginInfo(null);
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    /**
     * Depth-first search that checks the view itself first, then its children in order, and
     * returns the first ListView or null if there is none.
     */
    static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void avatarPickedFromGalleryIsCroppedSquareAndUploaded() throws Exception {
        MainActivity main = LoginTest.mainScreen();
        LoginActivity login = LoginTest.openLogin(main);
        LoginTest.smsTab(login, LoginTest.PHONE);
        LoginTest.smsLogin(login, LoginTest.code(LoginTest.PHONE));
        AppRun.run(1500);
        main.findViewById(R.id.ll_user_info).performClick();
        UserInfoActivity info = AppRun.follow(main, UserInfoActivity.class);
        AppRun.run(800);

        info.findViewById(R.id.civ_head).performClick();
        AppRun.run(200);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = list(sheet.getWindow().getDecorView());
        // Item 1 of the sheet must be the gallery entry; performItemClick then clicks position 1
        // with id 1.
        assertEquals("从相册选择", items.getAdapter().getItem(1));
        items.performItemClick(null, 1, 1);
        AppRun.run(200);

        // the gallery answers with a 60x40 photo
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.getAction());
        File photo = new File(info.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo's file Uri is handed back as the gallery's result, the same way a picker
        // returns its data.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppRun.run(200);

        ImageClipperActivity clipper = AppRun.follow(info, ImageClipperActivity.class);
        clipper.findViewById(R.id.iv_confirm).performClick();
        AppRun.run(200);
        ShadowActivity clipped = shadowOf(clipper);
        assertEquals(Activity.RESULT_OK, clipped.getResultCode());
        // The clipper was started for result from info, so its result code and intent are
        // delivered to info by hand.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                clipped.getResultCode(), clipped.getResultIntent());
        AppRun.run(1500);

        String url = (String) StubServer.store().userByMobile(LoginTest.PHONE).get("userAvatar");
        assertNotNull("the server stored the upload", url);
        assertEquals(url, UserInfoManager.getInstance().userInfo.userAvatar);
        // Reads the uploaded image back from the URL the server stored.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            // A square crop of a 60x40 photo takes its shorter side, so the upload is 40x40.
            assertEquals(40, stored.getWidth());
            assertEquals(40, stored.getHeight());
        }
    }
}
