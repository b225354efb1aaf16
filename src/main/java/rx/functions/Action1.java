/*
 * One-argument callback; Completable.OnSubscribe extends it to receive a CompletionObserver.
 */
package rx.functions;

/**
 * A callback taking one argument.
 */
public interface Action1<T> {
    void call(T t);
}
