/*
 * STAND-IN for GrowingIO's view-tag id (GrowingIO is not served here). ViewTreeMonitor (the first
 * commit's copy under src/main/java/com/growingio) marks monitored views with
 * View.setTag(growing_tracker_monitoring_view_tree_enabled, ...). View.setTag(int, Object) needs a
 * key whose top byte is 2 or more; this one uses package byte 0x02, which no resource table in the
 * build uses, so it cannot clash with an app or library id.
 */
package com.growingio.android.sdk.track;

public final class TrackerIds {
    public static final int growing_tracker_monitoring_view_tree_enabled = 0x02ff0001;

    private TrackerIds() {
    }
}
