package manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The calls made for each owner (a screen or a presenter's tag), so that they can be cancelled
 * when the owner goes away.
 */
public class ActivityTracker {

    private static final ActivityTracker instance = new ActivityTracker();

    private final Map<Object, List<Call>> calls = new HashMap<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * A null tag or call is not kept.
     */
    public synchronized void add(Object tag, Call call) {
        if (tag == null || call == null) {
            return;
        }
        List<Call> list = calls.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            calls.put(tag, list);
        }
        list.add(call);
    }

    /**
     * Cancels the owner's calls and forgets them.
     */
    public synchronized void remove(Object tag) {
        List<Call> list = calls.remove(tag);
        if (list != null) {
            for (Call call : list) {
                call.cancel();
            }
        }
    }

    /**
     * The retry dialog's close icon: the owner's calls still under way are given up, so what it
     * starts next is not answered twice.
     */
    public void retry(Object tag) {
        remove(tag);
    }

    public synchronized void clear() {
        for (List<Call> list : calls.values()) {
            for (Call call : list) {
                call.cancel();
            }
        }
        calls.clear();
    }
}
