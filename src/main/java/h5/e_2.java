package h5;

import rx.Subscription;

/**
 * Subscriptions: c() gives a subscription that is already unsubscribed.
 */
public final class e_2 {

    private static final Subscription UNSUBSCRIBED = new Subscription() {
        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {
        }
    };

    public static Subscription c() {
        return UNSUBSCRIBED;
    }
}
