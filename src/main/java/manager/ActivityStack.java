package manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The requests of each owner: for each request built, the owner's UI callback and result view
 * (the tags of RequestBuilder), until the owner goes away.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final Map<Object, List<Object[]>> tags = new HashMap<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void add(Object tag, Object secondaryTag, Object tertiaryTag) {
        if (tag == null) {
            return;
        }
        List<Object[]> list = tags.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            tags.put(tag, list);
        }
        list.add(new Object[]{secondaryTag, tertiaryTag});
    }

    public synchronized void remove(Object tag) {
        tags.remove(tag);
    }

    public synchronized void clear() {
        tags.clear();
    }

    /**
     * As ActivityTracker.retry: the owner's requests are forgotten.
     */
    public void retry(Object tag) {
        remove(tag);
    }
}
