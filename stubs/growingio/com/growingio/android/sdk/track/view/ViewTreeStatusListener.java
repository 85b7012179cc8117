/*
 * STAND-IN for GrowingIO's view-tree listener (GrowingIO is not served here). ViewTreeMonitor (the
 * first commit's copy) hands each ViewStateChangedEvent to onViewTreeStatusChanged. It refers to
 * ViewStateChangedEvent, the first commit's copy in the same package under src/main/java, so
 * stubs/growingio compiles in the same build as src/main/java.
 */
package com.growingio.android.sdk.track.view;

public interface ViewTreeStatusListener {
    void onViewTreeStatusChanged(ViewStateChangedEvent event);
}
