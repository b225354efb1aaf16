/*
 * Emits once both halves have arrived, in either order: request records demand and setValue
 * records the value. Whichever call completes the pair sets emitted under the lock and then calls
 * emit outside it. The emitted flag keeps emission to at most once even when the two calls race.
 */
package rx.internal.producers;

import rx.BaseSubscriber;
import rx.Producer;

/**
 * Holds one value for a BaseSubscriber: once a value is set with setValue() and a positive count was
 * requested, it emits onNext(value) then onCompleted(), once, unless the subscriber unsubscribed.
 */
public final class SingleDelayedProducer<T> implements Producer {

    private final BaseSubscriber<? super T> child;
    private T value;
    private boolean hasValue;
    private boolean hasRequest;
    private boolean emitted;

    public SingleDelayedProducer(BaseSubscriber<? super T> child) {
        this.child = child;
    }

    @Override
    public void request(long n) {
        // A zero or negative request is ignored and does not count as demand.
        if (n > 0) {
            synchronized (this) {
                hasRequest = true;
                if (!hasValue || emitted) {
                    return;
                }
                emitted = true;
            }
            emit();
        }
    }

    public void setValue(T value) {
        synchronized (this) {
            // A second value is dropped; only the first setValue counts.
            if (hasValue) {
                return;
            }
            this.value = value;
            hasValue = true;
            if (!hasRequest) {
                return;
            }
            emitted = true;
        }
        emit();
    }

    private void emit() {
        if (child.isUnsubscribed()) {
            return;
        }
        child.onNext(value);
        if (child.isUnsubscribed()) {
            return;
        }
        child.onCompleted();
    }
}
