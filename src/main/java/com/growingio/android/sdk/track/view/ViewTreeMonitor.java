/*
 * Watches the decor view of whichever activity is resumed and turns view-tree callbacks into
 * ViewStateChangedEvent objects sent to the registered ViewTreeStatusListeners. The singleton
 * subscribes to activity lifecycle events, attaches one shared listener on resume and detaches it
 * on pause. A view tag marks which views are monitored. Every callback dispatches through
 * getInstance, so the events always reach the singleton's listeners.
 */
package com.growingio.android.sdk.track.view;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.growingio.android.sdk.track.listener.event.ActivityLifecycleEvent;

import com.growingio.android.sdk.track.listener.LifecycleListener;
import com.growingio.android.sdk.track.listener.ListenerDispatcher;
import com.growingio.android.sdk.track.TrackerIds;
import com.growingio.android.sdk.track.providers.ActivityStateProvider;

public class ViewTreeMonitor extends ListenerDispatcher<ViewTreeStatusListener, ViewStateChangedEvent> implements LifecycleListener {
    /**
     * One listener object serves every monitored view. From API level 18 on it is a
     * WindowFocusListener, which also reports window focus changes.
     */
    public final GlobalLayoutListener listener;

    /**
     * The constructor subscribes to lifecycle events, so the resume and pause handling starts once
     * the singleton exists.
     */
    public ViewTreeMonitor() {
        ActivityStateProvider.get().addActivityLifecycleListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            listener = new WindowFocusListener();
        } else {
            listener = new GlobalLayoutListener();
        }
    }

    /**
     * These four static helpers all call dispatchEvent on the given monitor. They differ only in
     * the kind of event their callers build.
     */
    public static void dispatchWindowFocusChanged(ViewTreeMonitor monitor, ViewStateChangedEvent event) {
        monitor.dispatchEvent(event);
    }

    public static void dispatchFocusChanged(ViewTreeMonitor monitor, ViewStateChangedEvent event) {
        monitor.dispatchEvent(event);
    }

    public static void dispatchLayoutChanged(ViewTreeMonitor monitor, ViewStateChangedEvent event) {
        monitor.dispatchEvent(event);
    }

    public static void dispatchScrollChanged(ViewTreeMonitor monitor, ViewStateChangedEvent event) {
        monitor.dispatchEvent(event);
    }

    /**
     * The holder class builds the instance when it is first accessed, and the JVM runs that class
     * setup only once, so repeated calls share one monitor.
     */
    public static ViewTreeMonitor getInstance() {
        return ViewTreeMonitor.SingletonHolder.getInstance();
    }

    @Override
    public void onActivityLifecycle(ActivityLifecycleEvent event) {
        Activity activity = event.getActivity();
        // Only resume and pause are handled, and both act on the window's decor view, so a paused
        // activity stops producing events.
        if (event.eventType == ActivityLifecycleEvent.EVENT_TYPE.ON_RESUMED) {
            startMonitoring(activity.getWindow().getDecorView());
        } else if (event.eventType == ActivityLifecycleEvent.EVENT_TYPE.ON_PAUSED) {
            stopMonitoring(activity.getWindow().getDecorView());
        }
    }

    public final void startMonitoring(final View view) {
        // The tag check keeps the shared listener from being added twice to the same observer, for
        // example when an activity resumes again.
        if (!isMonitored(view)) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            view.getViewTreeObserver().addOnScrollChangedListener(listener);
            view.getViewTreeObserver().addOnGlobalFocusChangeListener(listener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // The cast holds because the constructor uses the same API-level check to choose
                // WindowFocusListener.
                view.getViewTreeObserver().addOnWindowFocusChangeListener((ViewTreeObserver.OnWindowFocusChangeListener) listener);
            }
            setMonitored(view, true);
        }
    }

    public final void stopMonitoring(final View view) {
        // Views that were never monitored are skipped, so stopping is harmless when no start
        // preceded it.
        if (isMonitored(view)) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            view.getViewTreeObserver().removeOnGlobalFocusChangeListener(listener);
            view.getViewTreeObserver().removeOnScrollChangedListener(listener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                view.getViewTreeObserver().removeOnWindowFocusChangeListener((ViewTreeObserver.OnWindowFocusChangeListener) listener);
            }
            setMonitored(view, false);
        }
    }

    @Override
    public void notifyListener(ViewTreeStatusListener target, ViewStateChangedEvent event) {
        // Passes the event unchanged to each target's onViewTreeStatusChanged.
        target.onViewTreeStatusChanged(event);
    }

    /**
     * Each callback creates a new event and sends it through the singleton rather than through the
     * monitor that registered it.
     */
    public static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener,
            ViewTreeObserver.OnScrollChangedListener,
            ViewTreeObserver.OnGlobalFocusChangeListener {

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // The old focus goes into view and the new focus into otherView.
            ViewTreeMonitor.dispatchFocusChanged(
                    ViewTreeMonitor.getInstance(),
                    new ViewStateChangedEvent(ViewStateChangedEvent.StateType.FOCUS_CHANGED, oldFocus, newFocus)
            );
        }

        @Override
        public void onGlobalLayout() {
            ViewTreeMonitor.dispatchLayoutChanged(
                    ViewTreeMonitor.getInstance(),
                    new ViewStateChangedEvent(ViewStateChangedEvent.StateType.LAYOUT_CHANGED));
        }

        @Override
        public void onScrollChanged() {
            ViewTreeMonitor.dispatchScrollChanged(
                    ViewTreeMonitor.getInstance(),
                    new ViewStateChangedEvent(ViewStateChangedEvent.StateType.SCROLL_CHANGED));
        }
    }

    public static class WindowFocusListener extends GlobalLayoutListener implements
            ViewTreeObserver.OnWindowFocusChangeListener {

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // The hasFocus value is dropped, so listeners see only that window focus changed, not
            // its new state.
            ViewTreeMonitor.dispatchWindowFocusChanged(
                    ViewTreeMonitor.getInstance(),
                    new ViewStateChangedEvent(ViewStateChangedEvent.StateType.WINDOW_FOCUS_CHANGED)
            );
        }
    }

    public static boolean isMonitored(View view) {
        // Any non-null tag under the monitoring id counts as monitored.
        return view.getTag(TrackerIds.growing_tracker_monitoring_view_tree_enabled) != null;
    }

    public static void setMonitored(View view, boolean isMonitored) {
        if (isMonitored) {
            // A new Object acts only as a marker, and setting null clears the flag.
            view.setTag(TrackerIds.growing_tracker_monitoring_view_tree_enabled, new Object());
        } else {
            view.setTag(TrackerIds.growing_tracker_monitoring_view_tree_enabled, null);
        }
    }

    public static class SingletonHolder {
        public static final ViewTreeMonitor instance = new ViewTreeMonitor();

        public static ViewTreeMonitor getInstance() {
            return instance;
        }
    }
}
