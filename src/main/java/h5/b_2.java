package h5;

/**
 * CompositeSubscription: the same rules as the SubscriptionList (a add, b isUnsubscribed,
 * c unsubscribe).
 */
public class b_2 extends d5.g_2 {
}
