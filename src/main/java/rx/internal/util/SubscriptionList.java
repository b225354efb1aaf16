/*
 * A thread-safe group of subscriptions that are cancelled together. The lock guards the list and
 * the flag. unsubscribe swaps the list out under the lock and unsubscribes each member outside it,
 * so member callbacks run without the lock held, and this happens only once.
 */
package rx.internal.util;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * unsubscribe() unsubscribes everything added with add(); anything added afterwards is
 * unsubscribed at once.
 */
public class SubscriptionList {

    private List<Subscription> subscriptions;
    private volatile boolean unsubscribed;

    public void add(Subscription s) {
        synchronized (this) {
            if (!unsubscribed) {
                if (subscriptions == null) {
                    // Created lazily, so a list that never receives an add holds no ArrayList.
                    subscriptions = new ArrayList<>(4);
                }
                subscriptions.add(s);
                return;
            }
        }
        s.unsubscribe();
    }

    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    public void unsubscribe() {
        List<Subscription> list;
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            unsubscribed = true;
            list = subscriptions;
            subscriptions = null;
        }
        if (list != null) {
            for (Subscription s : list) {
                s.unsubscribe();
            }
        }
    }
}
