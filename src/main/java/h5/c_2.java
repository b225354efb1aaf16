package h5;

import rx.Subscription;

/**
 * MultipleAssignmentSubscription: a() replaces the held subscription without unsubscribing the
 * old one; after unsubscribe, a() unsubscribes what it is given.
 */
public class c_2 implements Subscription {

    private boolean unsubscribed;
    private Subscription current;

    public void a(Subscription s) {
        synchronized (this) {
            if (!unsubscribed) {
                current = s;
                return;
            }
        }
        s.unsubscribe();
    }

    public synchronized boolean b() {
        return unsubscribed;
    }

    @Override
    public boolean isUnsubscribed() {
        return b();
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
