/*
 * STAND-IN for GrowingIO's activity-lifecycle listener (GrowingIO is not served here).
 * ViewTreeMonitor (the first commit's copy) implements it and registers through
 * ActivityStateProvider.get().addActivityLifecycleListener(this).
 */
package com.growingio.android.sdk.track.listener;

import com.growingio.android.sdk.track.listener.event.ActivityLifecycleEvent;

public interface LifecycleListener {
    void onActivityLifecycle(ActivityLifecycleEvent event);
}
