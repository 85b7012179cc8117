/*
 * STAND-IN for GrowingIO's tracker entry point (GrowingIO is not served here). Written from
 * App.initSdks, which calls GrowingTracker.startWithConfiguration(application, configuration).
 * Starting keeps the configuration and registers ActivityStateProvider for the application's
 * activity callbacks; nothing is collected or sent anywhere. Later calls are ignored.
 */
package com.growingio.android.sdk.track;

import android.app.Application;

import com.growingio.android.sdk.track.providers.ActivityStateProvider;

public final class GrowingTracker {
    private static volatile CdpTrackConfiguration configuration;

    private GrowingTracker() {
    }

    public static synchronized void startWithConfiguration(Application application, CdpTrackConfiguration config) {
        if (configuration != null || application == null || config == null) {
            return;
        }
        configuration = config;
        application.registerActivityLifecycleCallbacks(ActivityStateProvider.get());
    }

    /** The configuration the tracker was started with, or null before start. */
    public static CdpTrackConfiguration getConfiguration() {
        return configuration;
    }
}
