/*
 * Defines a scheduler as a factory of workers, and gives each worker a periodic schedule built
 * from its one-shot delayed schedule and its now() clock. Each run of the action reschedules
 * itself for the next tick. That tick is computed from a fixed start, so late runs do not push
 * later ticks back, and the start is rebased when the clock jumps by more than CLOCK_DRIFT.
 */
package rx;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;
import rx.subscriptions.MultipleAssignmentSubscription;

public abstract class Scheduler {

    /**
     * Clock-jump tolerance in nanoseconds, read from this system property in minutes; the default
     * 15 gives 900,000,000,000 ns.
     */
    static final long CLOCK_DRIFT = TimeUnit.MINUTES.toNanos(Long.getLong("rx.scheduler.drift-tolerance", 15));

    public abstract Worker createWorker();

    public abstract static class Worker implements Subscription {

        public abstract Subscription schedule(Action0 action);

        public abstract Subscription schedule(Action0 action, long delayTime, TimeUnit unit);

        public Subscription schedulePeriodically(final Action0 action, final long initialDelay, final long period, final TimeUnit unit) {
            final long periodInNanoseconds = unit.toNanos(period);
            final long firstNowNanos = TimeUnit.MILLISECONDS.toNanos(now());
            final long firstStartInNanos = firstNowNanos + unit.toNanos(initialDelay);

            // first, serial and the returned handle are one object, so unsubscribing the result is
            // what the check in call() sees, ending the repetition.
            final MultipleAssignmentSubscription first = new MultipleAssignmentSubscription();
            final MultipleAssignmentSubscription serial = first;

            Action0 recursiveAction = new Action0() {
                long count;
                long lastNowNanos;
                long startInNanos;

                {
                    lastNowNanos = firstNowNanos;
                    startInNanos = firstStartInNanos;
                }

                @Override
                public void call() {
                    if (!first.isUnsubscribed()) {
                        // we run the actual action
                        action.call();

                        long nextTick;

                        long nowNanoseconds = TimeUnit.MILLISECONDS.toNanos(now());
                        // If the clock moved in a direction quite a bit, rebase the repetition period
                        if (nowNanoseconds + CLOCK_DRIFT < lastNowNanos || nowNanoseconds >= lastNowNanos + periodInNanoseconds + CLOCK_DRIFT) {
                            // Example with period 1 s: the last run read 10 s and this one reads
                            // 3610 s with count 3, so nextTick is 3611 s, count becomes 4 and
                            // startInNanos becomes 3607 s.
                            nextTick = nowNanoseconds + periodInNanoseconds;
                            /*
                             * Shift the start point back by the drift as if the whole thing
                             * started count periods ago.
                             */
                            startInNanos = nextTick - (periodInNanoseconds * (++count));
                        } else {
                            // With start 10 s and period 1 s, the run that makes count 2 gets
                            // nextTick 12 s; if it reads 11.02 s the delay is 0.98 s, so lateness
                            // does not add up.
                            nextTick = startInNanos + (++count * periodInNanoseconds);
                        }
                        lastNowNanos = nowNanoseconds;

                        long delay = nextTick - nowNanoseconds;
                        serial.set(schedule(this, delay, TimeUnit.NANOSECONDS));
                    }
                }
            };

            MultipleAssignmentSubscription mas = new MultipleAssignmentSubscription();
            serial.set(mas);
            mas.set(schedule(recursiveAction, initialDelay, unit));

            return serial;
        }

        public long now() {
            return System.currentTimeMillis();
        }

    }
}
