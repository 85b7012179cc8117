/*
 * RxJava 1 scheduler whose actions run on the thread of the Looper given to the constructor.
 * createWorker gives every worker the same Handler, and each worker's schedule lets the RxAndroid
 * hook wrap the action, then wraps it in a ScheduledAction that is both the Runnable and its
 * cancel handle. Each posted Message carries its worker as obj, so one worker's unsubscribe can
 * remove all of its pending messages without touching other workers sharing the handler. Failures
 * inside an action are reported to the RxJava error handler and then to the thread's uncaught
 * exception handler.
 */
package scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import rx.plugins.RxJavaPlugins;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.functions.Action0;

import java.util.concurrent.TimeUnit;

import rx.exceptions.OnErrorNotImplementedException;
import rx.subscriptions.Subscriptions;

import rx.Scheduler;
import rx.Subscription;

/**
 * Scheduler that posts actions, delayed or not, to a {@code Handler} as {@code Message}s.
 */
public class HandlerScheduler extends Scheduler {
    public final Handler handler;

    public HandlerScheduler(Looper looper) {
        handler = new Handler(looper);
    }

    @Override
    public Scheduler.Worker createWorker() {
        // Workers share this handler; they stay independent only because each tags its messages
        // with itself.
        return new HandlerWorker(handler);
    }

    public static class HandlerWorker extends Scheduler.Worker {
        public final Handler handler;
        public final RxAndroidSchedulersHook hook;

        public volatile boolean unsubscribed;

        public HandlerWorker(Handler handler) {
            this.handler = handler;
            // The hook is read once per worker, so a hook registered later affects only workers
            // created afterwards.
            this.hook = RxAndroidPlugins.getInstance().getSchedulersHook();
        }

        @Override
        public Subscription schedule(Action0 action) {
            // A zero delay still posts a message, so the action runs on a later looper pass, never
            // inline in this call.
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            if (unsubscribed) {
                return Subscriptions.unsubscribed();
            }

            // Hooking happens before wrapping, so the ScheduledAction runs and cancels the hooked
            // action.
            action = hook.onSchedule(action);

            ScheduledAction scheduledAction = new ScheduledAction(action, handler);

            Message message = Message.obtain(handler, scheduledAction);
            // This obj is the token that removeCallbacksAndMessages(this) in unsubscribe matches.
            message.obj = this;

            // The delay is converted to milliseconds; for example 2 SECONDS becomes 2000.
            handler.sendMessageDelayed(message, unit.toMillis(delayTime));

            // Second check covers an unsubscribe that landed between the first check and the send,
            // removing the message just posted.
            if (unsubscribed) {
                handler.removeCallbacks(scheduledAction);
                return Subscriptions.unsubscribed();
            }

            return scheduledAction;
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            // Clears every pending message whose obj is this worker, which is every action this
            // worker posted.
            handler.removeCallbacksAndMessages(this);
        }
    }

    public static final class ScheduledAction implements Runnable, Subscription {
        public final Action0 action;
        public final Handler handler;
        public volatile boolean unsubscribed;

        public ScheduledAction(Action0 action, Handler handler) {
            this.action = action;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                action.call();
            } catch (Throwable e) {
                // Report the failure, then hand it to the thread's uncaught exception handler.
                IllegalStateException ie;
                // A missing onError handler gets its own message, so the log says what to add.
                if (e instanceof OnErrorNotImplementedException) {
                    ie = new IllegalStateException("Exception thrown on Scheduler.Worker thread. Add `onError` handling.", e);
                } else {
                    ie = new IllegalStateException("Fatal Exception thrown on Scheduler.Worker thread.", e);
                }
                RxJavaPlugins.getInstance().getErrorHandler().handleError(ie);
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, ie);
            }
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;

            // Removes only pending posts of this runnable; an action already running is not
            // interrupted.
            handler.removeCallbacks(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }
    }
}
