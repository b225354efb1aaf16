/*
 * Provides an io() Scheduler backed by one static ScheduledThreadPoolExecutor with eight core
 * threads, marked daemon so they do not keep the JVM alive. Each createWorker call returns a new
 * PoolWorker that shares the pool. schedule submits a wrapped action and returns a Subscription
 * backed by its Future. The worker's own flag stops queued actions that start after the worker is
 * unsubscribed.
 */
package rx.schedulers;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * io(): workers run their actions on a shared pool of background (daemon) threads.
 */
public final class Schedulers {

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    private static final ScheduledExecutorService POOL = new ScheduledThreadPoolExecutor(8, r -> {
        // Numbering starts at rx-io-1, and the atomic counter keeps names distinct when threads
        // are created concurrently.
        Thread thread = new Thread(r, "rx-io-" + THREAD_COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private static final Scheduler IO = new Scheduler() {
        @Override
        public Worker createWorker() {
            return new PoolWorker();
        }
    };

    public static Scheduler io() {
        return IO;
    }

    /**
     * After unsubscribe the worker runs none of its actions and schedules no new ones.
     */
    static final class PoolWorker extends Scheduler.Worker {
        private volatile boolean unsubscribed;

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription schedule(final Action0 action, long delayTime, TimeUnit unit) {
            if (unsubscribed) {
                return Subscriptions.unsubscribed();
            }
            final Future<?> future = POOL.schedule(() -> {
                // The flag is read when the action starts, not when it was queued, so an
                // unsubscribe in between skips the action; an action already running is not
                // interrupted.
                if (unsubscribed) {
                    return;
                }
                try {
                    action.call();
                } catch (Throwable e) {
                    // As an uncaught exception of this thread, rather than lost in the Future.
                    Thread thread = Thread.currentThread();
                    thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
                }
            }, delayTime, unit);
            return new Subscription() {
                @Override
                public boolean isUnsubscribed() {
                    return future.isCancelled();
                }

                @Override
                public void unsubscribe() {
                    // Passing false lets an action that is already running finish; only one that
                    // has not started is cancelled.
                    future.cancel(false);
                }
            };
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
        }
    }
}
