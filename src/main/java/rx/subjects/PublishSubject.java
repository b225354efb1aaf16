/*
 * A hot multicast subject over a CopyOnWriteArrayList of subscribers. The OnSubscribe given to the
 * superclass adds each new child to the list and attaches a Subscription whose unsubscribe removes
 * it. onNext, onError and onCompleted iterate over a snapshot of the list, so subscribers added or
 * removed during a broadcast do not disturb the loop in progress.
 */
package rx.subjects;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.BaseSubscriber;
import rx.Subscription;

/**
 * Passes each item to the subscribers attached at that moment; earlier items are not replayed.
 * Unsubscribing detaches the subscriber.
 */
public final class PublishSubject<T> extends Subject<T, T> {

    private final List<BaseSubscriber<? super T>> subscribers;

    private PublishSubject(final List<BaseSubscriber<? super T>> subscribers) {
        super(child -> {
            subscribers.add(child);
            child.add(new Subscription() {
                @Override
                public boolean isUnsubscribed() {
                    // The subscription has no flag of its own; it counts as unsubscribed exactly
                    // when the child is no longer in the list.
                    return !subscribers.contains(child);
                }

                @Override
                public void unsubscribe() {
                    subscribers.remove(child);
                }
            });
        });
        this.subscribers = subscribers;
    }

    public static <T> PublishSubject<T> create() {
        return new PublishSubject<T>(new CopyOnWriteArrayList<BaseSubscriber<? super T>>());
    }

    @Override
    public boolean hasObservers() {
        return !subscribers.isEmpty();
    }

    @Override
    public void onCompleted() {
        for (BaseSubscriber<? super T> subscriber : subscribers) {
            subscriber.onCompleted();
        }
    }

    @Override
    public void onError(Throwable e) {
        for (BaseSubscriber<? super T> subscriber : subscribers) {
            subscriber.onError(e);
        }
    }

    @Override
    public void onNext(T t) {
        for (BaseSubscriber<? super T> subscriber : subscribers) {
            subscriber.onNext(t);
        }
    }
}
