/*
 * Abstract base that combines Observable and Observer; subclasses supply the OnSubscribe and
 * report whether any subscriber is attached.
 */
package rx.subjects;

import rx.Observable;
import rx.Observer;

/**
 * Both an Observer that is handed items and the Observable that passes them to its subscribers.
 */
public abstract class Subject<T, R> extends Observable<R> implements Observer<T> {

    protected Subject(OnSubscribe<R> onSubscribe) {
        super(onSubscribe);
    }

    public abstract boolean hasObservers();
}
