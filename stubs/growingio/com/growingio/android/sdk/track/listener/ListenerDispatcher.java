/*
 * STAND-IN for GrowingIO's listener dispatcher (GrowingIO is not served here). ViewTreeMonitor
 * (the first commit's copy) extends ListenerDispatcher<ViewTreeStatusListener,
 * ViewStateChangedEvent>, calls dispatchEvent(event) and overrides notifyListener(listener, event).
 * Listeners are kept in registration order; each dispatched event goes to every listener.
 */
package com.growingio.android.sdk.track.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListenerDispatcher<L, E> {
    private final List<L> listeners = new CopyOnWriteArrayList<>();

    public void register(L listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(L listener) {
        listeners.remove(listener);
    }

    public void dispatchEvent(E event) {
        for (L listener : listeners) {
            notifyListener(listener, event);
        }
    }

    protected abstract void notifyListener(L listener, E event);
}
