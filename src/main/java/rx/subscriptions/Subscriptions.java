/*
 * A single shared Subscription that always reports itself unsubscribed and ignores unsubscribe;
 * workers that are already unsubscribed return it in place of real work.
 */
package rx.subscriptions;

import rx.Subscription;

/**
 * unsubscribed() gives a subscription that is already unsubscribed.
 */
public final class Subscriptions {

    private static final Subscription UNSUBSCRIBED = new Subscription() {
        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {
        }
    };

    public static Subscription unsubscribed() {
        return UNSUBSCRIBED;
    }
}
