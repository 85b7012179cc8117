/*
 * STAND-IN for GrowingIO's ActivityLifecycleEvent (GrowingIO is not served here). ViewTreeMonitor
 * (the first commit's copy) reads the activity and the event type and compares the type with
 * EVENT_TYPE.ON_RESUMED / ON_PAUSED. ActivityStateProvider makes one per activity callback.
 */
package com.growingio.android.sdk.track.listener.event;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ActivityLifecycleEvent {

    public enum EVENT_TYPE {
        ON_CREATED,
        ON_STARTED,
        ON_RESUMED,
        ON_PAUSED,
        ON_STOPPED,
        ON_SAVE_INSTANCE_STATE,
        ON_DESTROYED
    }

    public final EVENT_TYPE eventType;
    private final WeakReference<Activity> activity;
    private final Bundle bundle;

    public ActivityLifecycleEvent(EVENT_TYPE eventType, Activity activity, Bundle bundle) {
        this.eventType = eventType;
        this.activity = new WeakReference<>(activity);
        this.bundle = bundle;
    }

    /** The activity, or null once it has been collected. */
    public Activity getActivity() {
        return activity.get();
    }

    public EVENT_TYPE getEventType() {
        return eventType;
    }

    /** The saved-state bundle for ON_CREATED and ON_SAVE_INSTANCE_STATE, else null. */
    public Bundle getBundle() {
        return bundle;
    }
}
