package rx;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import function.ResultConverter;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.plugins.RxJavaPlugins;

/**
 * The Observable: pushes any number of items, then at most one onCompleted or onError, to each
 * BaseSubscriber. Operators pass their own subscriber upstream; it shares the subscriptions of the
 * subscriber below it, so unsubscribing the returned Subscription reaches the whole chain.
 */
public class Observable<T> {

    public interface OnSubscribe<T> extends Action1<BaseSubscriber<? super T>> {
    }

    final OnSubscribe<T> onSubscribe;

    protected Observable(OnSubscribe<T> f) {
        this.onSubscribe = f;
    }

    public static <T> Observable<T> create(OnSubscribe<T> f) {
        return new Observable<>(f);
    }

    /**
     * Runs onSubscribe for the subscriber as given; an exception it throws goes to onError.
     */
    public final Subscription unsafeSubscribe(BaseSubscriber<? super T> subscriber) {
        try {
            onSubscribe.call(subscriber);
        } catch (Throwable e) {
            subscriber.onError(e);
        }
        return subscriber;
    }

    /**
     * The subscriber gets at most one terminal event, an exception from its onNext goes to its
     * onError, and after the terminal event everything it holds is unsubscribed.
     */
    public final Subscription subscribe(BaseSubscriber<? super T> subscriber) {
        subscriber.onStart();
        unsafeSubscribe(new SafeSubscriber<T>(subscriber));
        return subscriber;
    }

    public final Subscription subscribe(final Action1<? super T> onNext, final Action1<Throwable> onError, final Action0 onCompleted) {
        return subscribe(new BaseSubscriber<T>() {
            @Override
            public void onCompleted() {
                onCompleted.call();
            }

            @Override
            public void onError(Throwable e) {
                onError.call(e);
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        });
    }

    /**
     * Errors go to the plugin registry's error handler.
     */
    public final Subscription subscribe(Action1<? super T> onNext) {
        return subscribe(onNext, e -> RxJavaPlugins.getInstance().getErrorHandler().handleError(e), () -> { });
    }

    /**
     * Subscribes upstream from an action on one worker of the scheduler.
     */
    public final Observable<T> subscribeOn(final Scheduler scheduler) {
        return create(child -> {
            Scheduler.Worker worker = scheduler.createWorker();
            child.add(worker);
            worker.schedule(() -> unsafeSubscribe(child));
        });
    }

    /**
     * Delivers onNext, onError and onCompleted on one worker of the scheduler, in the order they
     * arrive; nothing is delivered once the subscriber unsubscribed.
     */
    public final Observable<T> observeOn(final Scheduler scheduler) {
        return create(child -> unsafeSubscribe(new ObserveOnSubscriber<T>(scheduler.createWorker(), child)));
    }

    /**
     * Passes on the items for which predicate answers true; an exception it throws goes to
     * onError.
     */
    public final Observable<T> filter(final ResultConverter<? super T, Boolean> predicate) {
        return create(child -> unsafeSubscribe(new BaseSubscriber<T>(child) {
            @Override
            public void onCompleted() {
                child.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                child.onError(e);
            }

            @Override
            public void onNext(T t) {
                boolean pass;
                try {
                    pass = predicate.call(t);
                } catch (Throwable e) {
                    child.onError(e);
                    return;
                }
                if (pass) {
                    child.onNext(t);
                }
            }
        }));
    }

    /**
     * Runs action on the subscribing thread before subscribing upstream.
     */
    public final Observable<T> doOnSubscribe(final Action0 action) {
        return create(child -> {
            action.call();
            unsafeSubscribe(child);
        });
    }

    /**
     * Passes on only the items that are instances of klass.
     */
    @SuppressWarnings("unchecked")
    public final <R> Observable<R> ofType(final Class<R> klass) {
        return (Observable<R>) (Observable<?>) filter(klass::isInstance);
    }

    static final class SafeSubscriber<T> extends BaseSubscriber<T> {
        private final BaseSubscriber<? super T> actual;
        private boolean done;

        SafeSubscriber(BaseSubscriber<? super T> actual) {
            super(actual);
            this.actual = actual;
        }

        @Override
        public void onCompleted() {
            if (done) {
                return;
            }
            done = true;
            try {
                actual.onCompleted();
            } finally {
                unsubscribe();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                return;
            }
            done = true;
            try {
                actual.onError(e);
            } finally {
                unsubscribe();
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            try {
                actual.onNext(t);
            } catch (Throwable e) {
                onError(e);
            }
        }
    }

    /**
     * Each signal is queued before the counter goes up, so the drain finds one signal per count.
     */
    static final class ObserveOnSubscriber<T> extends BaseSubscriber<T> implements Action0 {
        private final Scheduler.Worker worker;
        private final BaseSubscriber<? super T> child;
        private final Queue<Action0> queue = new ConcurrentLinkedQueue<>();
        private final AtomicInteger pending = new AtomicInteger();

        ObserveOnSubscriber(Scheduler.Worker worker, BaseSubscriber<? super T> child) {
            super(child);
            this.worker = worker;
            this.child = child;
            child.add(worker);
        }

        @Override
        public void onCompleted() {
            enqueue(() -> child.onCompleted());
        }

        @Override
        public void onError(Throwable e) {
            enqueue(() -> child.onError(e));
        }

        @Override
        public void onNext(T t) {
            enqueue(() -> child.onNext(t));
        }

        private void enqueue(Action0 signal) {
            queue.offer(signal);
            if (pending.getAndIncrement() == 0) {
                worker.schedule(this);
            }
        }

        @Override
        public void call() {
            do {
                Action0 signal = queue.poll();
                if (!child.isUnsubscribed()) {
                    signal.call();
                }
            } while (pending.decrementAndGet() != 0);
        }
    }
}
