/*
 * Holds one replaceable inner subscription under the object's lock. unsubscribe marks the holder
 * once, takes the current inner subscription out under the lock and unsubscribes it outside the
 * lock. Repeated calls return at once.
 */
package rx.subscriptions;

import rx.Subscription;

/**
 * set() replaces the held subscription without unsubscribing the old one; after unsubscribe,
 * set() unsubscribes what it is given.
 */
public class MultipleAssignmentSubscription implements Subscription {

    private boolean unsubscribed;
    private Subscription current;

    public void set(Subscription s) {
        synchronized (this) {
            if (!unsubscribed) {
                current = s;
                return;
            }
        }
        // Runs outside the lock, so the given subscription's unsubscribe never runs while this
        // holder's lock is held.
        s.unsubscribe();
    }

    @Override
    public synchronized boolean isUnsubscribed() {
        return unsubscribed;
    }

    @Override
    public void unsubscribe() {
        Subscription s;
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            unsubscribed = true;
            s = current;
            current = null;
        }
        if (s != null) {
            s.unsubscribe();
        }
    }
}
