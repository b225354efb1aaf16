package rx.subscriptions;

import rx.internal.util.SubscriptionList;

/**
 * The same rules as the SubscriptionList.
 */
public class CompositeSubscription extends SubscriptionList {
}
