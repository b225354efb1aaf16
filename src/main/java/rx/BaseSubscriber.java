package rx;

import rx.internal.util.SubscriptionList;

public abstract class BaseSubscriber<T> implements Observer<T>, Subscription {

    /**
     * Marks that nothing was requested yet; this is distinct from a request of zero.
     */
    private static final Long NOT_SET = Long.MIN_VALUE;
    private final BaseSubscriber<?> parent;
    private final SubscriptionList subscriptions;
    private long requested = NOT_SET;

    protected BaseSubscriber() {
        this(null, false);
    }

    protected BaseSubscriber(BaseSubscriber<?> parent) {
        this(parent, true);
    }

    /**
     * With shareSubscriptions and a parent, both use one container, so unsubscribing either one
     * unsubscribes both.
     */
    protected BaseSubscriber(BaseSubscriber<?> parent, boolean shareSubscriptions) {
        this.parent = parent;
        this.subscriptions = (shareSubscriptions && parent != null) ? parent.subscriptions : new SubscriptionList();
    }

    /**
     * Called only while holding this monitor. Sums saturate: Long.MAX_VALUE - 1 plus 5 overflows
     * negative and is stored as Long.MAX_VALUE.
     */
    private void addRequested(long n) {
        if (requested == NOT_SET) {
            requested = n;
        } else {
            final long total = requested + n;
            if (total < 0) {
                requested = Long.MAX_VALUE;
            } else {
                requested = total;
            }
        }
    }

    public void onStart() {

    }

    /**
     * Adds a {@link Subscription} to this subscriber's list of subscriptions.
     *
     * @param s a {@link Subscription} to add
     */
    public final void add(Subscription s) {
        subscriptions.add(s);
    }

    @Override
    public final boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }

    @Override
    public final void unsubscribe() {
        subscriptions.unsubscribe();
    }

    /**
     * Request a certain maximum number of emissions from this publisher.
     *
     * @param n the maximum number of items you want the Producer to produce, or {@link Long#MAX_VALUE} if you want
     *          the Producer to produce items at its own pace
     * @throws IllegalArgumentException
     *            if {@code n} is negative
     */
    protected final void request(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("number requested cannot be negative: " + n);
        }

        Producer producer = null;

        synchronized (this) {
            /*
             * This is done holding a lock to ensure no interaction with setProducer since
             * requested must always be either accurate or NOT_SET.
             */
            if (this.producer == null) {
                addRequested(n);
                return;
            } else {
                producer = this.producer;
            }
        }

        // Runs outside the lock once a producer exists; such counts are never added to requested.
        producer.request(n);

    }

    private Producer producer;

    /**
     * Set the {@link Producer} to call when {@link #request(long)} is invoked.
     *
     * @param producer the {@code Producer} to use
     */
    public void setProducer(Producer producer) {
        // Reads requested and stores the producer under the lock, but calls out only after
        // releasing it. With no recorded request and a parent, the parent takes the producer; with
        // no parent, it requests Long.MAX_VALUE.
        long toRequest;
        boolean passToParent = false;
        synchronized (this) {
            toRequest = requested;
            this.producer = producer;
            passToParent = parent != null && toRequest == NOT_SET;
        }
        if (passToParent) {
            parent.setProducer(this.producer);
        } else {
            // after releasing the lock
            // do request logic
            if (toRequest == NOT_SET) {
                this.producer.request(Long.MAX_VALUE);
            } else {
                this.producer.request(toRequest);
            }

        }
    }

}
