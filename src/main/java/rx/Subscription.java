/*
 * A cancellable handle that can be queried after unsubscribe.
 */
package rx;

public interface Subscription {

    boolean isUnsubscribed();

    void unsubscribe();

}
