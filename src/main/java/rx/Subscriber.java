package rx;

/**
 * unsubscribe cancels everything added with add; isUnsubscribed reports the state of that one
 * container.
 */
public abstract class Subscriber<T> implements Subscription {

    private final d5.g_2 subscriptions = new d5.g_2();

    public abstract void onNext(T item);

    public abstract void onError(Throwable error);

    public final void add(Subscription us) {
        subscriptions.a(us);
    }

    @Override
    public final boolean isUnsubscribed() {
        return subscriptions.b();
    }

    @Override
    public final void unsubscribe() {
        subscriptions.c();
    }

}
