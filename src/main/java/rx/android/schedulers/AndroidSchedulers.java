/*
 * Supplies a Scheduler whose workers run actions on the Android main thread. Each createWorker
 * call builds a HandlerWorker around a new Handler on the main Looper, and schedule wraps the
 * action in a ScheduledAction that is posted with a delay. The worker and each ScheduledAction
 * both carry an unsubscribed flag, and run checks both before it calls the action.
 */
package rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * mainThread(): each worker posts its actions to the main Looper through its own Handler.
 */
public final class AndroidSchedulers {

    private static final Scheduler MAIN_THREAD = new Scheduler() {
        @Override
        public Worker createWorker() {
            // A new Handler for each worker matters: removeCallbacksAndMessages(null) in
            // unsubscribe clears only this Handler's queue and leaves other workers' posts alone.
            return new HandlerWorker(new Handler(Looper.getMainLooper()));
        }
    };

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }

    /**
     * unsubscribe removes everything this worker posted that has not run yet.
     */
    static final class HandlerWorker extends Scheduler.Worker {
        private final Handler handler;
        private volatile boolean unsubscribed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription schedule(final Action0 action, long delayTime, TimeUnit unit) {
            if (unsubscribed) {
                return Subscriptions.unsubscribed();
            }
            ScheduledAction scheduled = new ScheduledAction(action);
            // The delay is converted to milliseconds; with the zero-delay overload the action is
            // still queued behind whatever the main Looper already holds and does not run inline.
            handler.postDelayed(scheduled, unit.toMillis(delayTime));
            return scheduled;
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            handler.removeCallbacksAndMessages(null);
        }

        final class ScheduledAction implements Runnable, Subscription {
            private final Action0 action;
            private volatile boolean unsubscribed;

            ScheduledAction(Action0 action) {
                this.action = action;
            }

            @Override
            public void run() {
                // The flags are checked again at run time, because unsubscribe may come from
                // another thread after the Handler has already taken this action off its queue.
                if (!unsubscribed && !HandlerWorker.this.unsubscribed) {
                    action.call();
                }
            }

            @Override
            public boolean isUnsubscribed() {
                return unsubscribed;
            }

            @Override
            public void unsubscribe() {
                unsubscribed = true;
                handler.removeCallbacks(this);
            }
        }
    }
}
