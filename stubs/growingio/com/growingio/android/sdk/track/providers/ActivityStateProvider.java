/*
 * STAND-IN for GrowingIO's ActivityStateProvider (GrowingIO is not served here). ViewTreeMonitor
 * (the first commit's copy) calls ActivityStateProvider.get().addActivityLifecycleListener(this).
 * GrowingTracker.startWithConfiguration registers the single instance for the application's
 * activity callbacks; each callback goes to the listeners as an ActivityLifecycleEvent.
 */
package com.growingio.android.sdk.track.providers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.growingio.android.sdk.track.listener.LifecycleListener;
import com.growingio.android.sdk.track.listener.ListenerDispatcher;
import com.growingio.android.sdk.track.listener.event.ActivityLifecycleEvent;
import com.growingio.android.sdk.track.listener.event.ActivityLifecycleEvent.EVENT_TYPE;

public final class ActivityStateProvider extends ListenerDispatcher<LifecycleListener, ActivityLifecycleEvent>
        implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStateProvider INSTANCE = new ActivityStateProvider();

    private ActivityStateProvider() {
    }

    public static ActivityStateProvider get() {
        return INSTANCE;
    }

    public void addActivityLifecycleListener(LifecycleListener listener) {
        register(listener);
    }

    public void removeActivityLifecycleListener(LifecycleListener listener) {
        unregister(listener);
    }

    @Override
    protected void notifyListener(LifecycleListener listener, ActivityLifecycleEvent event) {
        listener.onActivityLifecycle(event);
    }

    private void send(EVENT_TYPE type, Activity activity, Bundle bundle) {
        dispatchEvent(new ActivityLifecycleEvent(type, activity, bundle));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        send(EVENT_TYPE.ON_CREATED, activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        send(EVENT_TYPE.ON_STARTED, activity, null);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        send(EVENT_TYPE.ON_RESUMED, activity, null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        send(EVENT_TYPE.ON_PAUSED, activity, null);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        send(EVENT_TYPE.ON_STOPPED, activity, null);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        send(EVENT_TYPE.ON_SAVE_INSTANCE_STATE, activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        send(EVENT_TYPE.ON_DESTROYED, activity, null);
    }
}
