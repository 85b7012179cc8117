package com.belletra.ticket;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.module.launcher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.belletra.belletraStore.R;

/**
 * The start command (README), not a test: starts the stand-in server and the app from its
 * launcher, runs it past the splash, prints each screen it reaches (activity and visible texts),
 * and writes a PNG of the last one to target/last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        int port = AppRun.startServer();
        System.out.println("stand-in server on localhost:" + port);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
            show(launcher);
            AppRun.run(4500);
            MainActivity main = AppRun.follow(launcher, MainActivity.class);
            show(main);
            RadioGroup tabs = main.findViewById(R.id.rg_bottom_tab);
            Activity last = main;
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                AppRun.run(1500);
                System.out.println("  tab " + (i + 1) + ": " + AppRun.texts(main));
            }
            tabs.getChildAt(0).performClick();
            AppRun.run(500);
            File png = new File("target/last-screen.png");
            AppRun.png(last, png);
            System.out.println("last screen drawn to " + png.getAbsolutePath());
        } finally {
            AppRun.stopServer();
        }
    }

    private static void show(Activity a) {
        System.out.println("screen " + a.getClass().getSimpleName() + ": " + AppRun.texts(a));
    }
}
