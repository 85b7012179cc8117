package scheduler;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import rx.android.plugins.RxAndroidPlugins;
import rx.Scheduler;

/**
 * Holds the {@code Scheduler} for the main thread. The scheduler supplied by the registered hook is
 * used when there is one; otherwise one backed by the main {@code Looper} is created.
 */
public final class MainScheduler {
    public static final AtomicReference<MainScheduler> instance = new AtomicReference<MainScheduler>();

    public final Scheduler scheduler;

    public MainScheduler() {
        // The hook is consulted once, when the singleton is built. Later hook changes do not
        // affect it.
        Scheduler hookScheduler = RxAndroidPlugins.getInstance().getSchedulersHook().getMainThreadScheduler();
        if (hookScheduler != null) {
            scheduler = hookScheduler;
        } else {
            scheduler = new HandlerScheduler(Looper.getMainLooper());
        }
    }

    /**
     * Several threads may each build an instance, but only the first compareAndSet wins. Every
     * caller gets that same one, and the losers are discarded.
     */
    public static MainScheduler getInstance() {
        for (; ; ) {
            MainScheduler current = instance.get();
            if (current != null) {
                return current;
            }
            current = new MainScheduler();
            if (instance.compareAndSet(null, current)) {
                return current;
            }
        }
    }

    public static Scheduler getScheduler() {
        return getInstance().scheduler;
    }
}
