/*
 * Subscribing is forwarded to the wrapped subject's unsafeSubscribe, while onNext, onError and
 * onCompleted synchronize on this wrapper, so only one of them runs at a time. hasObservers is not
 * synchronized and reads the wrapped subject directly.
 */
package rx.subjects;

/**
 * Wraps a Subject so that calls from different threads reach it one at a time.
 */
public class SerializedSubject<T, R> extends Subject<T, R> {

    private final Subject<T, R> actual;

    public SerializedSubject(final Subject<T, R> actual) {
        super(actual::unsafeSubscribe);
        this.actual = actual;
    }

    @Override
    public boolean hasObservers() {
        return actual.hasObservers();
    }

    @Override
    public synchronized void onCompleted() {
        actual.onCompleted();
    }

    @Override
    public synchronized void onError(Throwable e) {
        actual.onError(e);
    }

    @Override
    public synchronized void onNext(T t) {
        actual.onNext(t);
    }
}
