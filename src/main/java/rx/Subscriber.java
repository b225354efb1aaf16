/*
 * Receiver with only onNext and onError that owns its own SubscriptionList, so add, isUnsubscribed
 * and unsubscribe always act on that list rather than on a parent's.
 */
package rx;

import rx.internal.util.SubscriptionList;

public abstract class Subscriber<T> implements Subscription {

    private final SubscriptionList subscriptions = new SubscriptionList();

    public abstract void onNext(T item);

    public abstract void onError(Throwable error);

    public final void add(Subscription us) {
        subscriptions.add(us);
    }

    @Override
    public final boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }

    @Override
    public final void unsubscribe() {
        subscriptions.unsubscribe();
    }

}
