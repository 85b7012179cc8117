/*
 * Holds completion listeners until a task finishes, then hands that task to each queued listener
 * once, removing each listener as it is called.
 */
package tasks;

import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

public final class CompletionQueue<TResult> {
    @GuardedBy("mLock")
    public boolean draining;

    @GuardedBy("mLock")
    public Queue<CompletionListener<TResult>> listeners;
    public final Object lock = new Object();

    public final void addListener(final CompletionListener<TResult> completionListener) {
        synchronized (this.lock) {
            if (this.listeners == null) {
                this.listeners = new ArrayDeque<>();
            }
            this.listeners.add(completionListener);
        }
    }

    public final void drainListeners(final Task<TResult> task) {
        CompletionListener<TResult> completionListener;
        synchronized (this.lock) {
            // Only one caller drains at a time. A call made while draining is true, or before any
            // listener was added, returns at once, and the thread already draining picks up
            // listeners added in the meantime.
            if (this.listeners != null && !this.draining) {
                this.draining = true;
            } else {
                return;
            }
        }
        while (true) {
            synchronized (this.lock) {
                completionListener = this.listeners.poll();
                if (completionListener == null) {
                    this.draining = false;
                    return;
                }
            }
            // Called outside the lock, so addListener on other threads is not blocked while a
            // listener runs.
            completionListener.onComplete(task);
        }
    }
}
