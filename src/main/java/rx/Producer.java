/*
 * Receives demand; BaseSubscriber forwards request counts here once set.
 */
package rx;

public interface Producer {
    void request(long n);
}
