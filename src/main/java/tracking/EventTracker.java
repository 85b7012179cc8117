package tracking;

import com.growingio.android.sdk.track.GrowingTracker;

import java.util.Map;

import app.common.LogUtil;

/**
 * The app's own event channel beside Umeng (Analytics prefixes the names with "PN_APP_"). Events
 * count only once GrowingIO has been started, which App does after the privacy consent; before
 * that they are dropped. The GrowingIO stand-in has no collector, so a counted event is written
 * to the log.
 */
public class EventTracker {

    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void onEvent(String name, Map<String, String> attributes) {
        if (GrowingTracker.getConfiguration() == null) {
            return;
        }
        LogUtil.debug("EventTracker", name + " " + attributes);
    }
}
