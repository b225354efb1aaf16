/*
 * Adapts a one-value source to an Observable.OnSubscribe. For each BaseSubscriber it installs a
 * SingleDelayedProducer as that subscriber's producer, then hands the source a Subscriber that
 * passes its value to that producer and its error straight to the BaseSubscriber.
 */
package rx;

import rx.internal.producers.SingleDelayedProducer;
import rx.plugins.RxJavaObservableExecutionHook;
import rx.plugins.RxJavaPlugins;

public class Single<T> {

    static final RxJavaObservableExecutionHook DEFAULT_HOOK = RxJavaPlugins.getInstance().getObservableExecutionHook();


    public interface OnSubscribe<T> extends rx.functions.Action1<Subscriber<? super T>> {
    }

    final Observable.OnSubscribe<T> onSubscribe;

    protected Single(final OnSubscribe<T> f) {
        this.onSubscribe = new Observable.OnSubscribe<T>() {

            @Override
            public void call(final BaseSubscriber<? super T> observer) {
                SingleDelayedProducer<T> producerWrapper = new SingleDelayedProducer<>(observer);
                // The producer is set before f runs, so it exists before any value can arrive
                // through setValue.
                observer.setProducer(producerWrapper);
                Subscriber<T> subscriber = new Subscriber<T>() {

                    @Override
                    public void onNext(T t) {
                        producerWrapper.setValue(t);
                    }

                    @Override
                    public void onError(Throwable error) {
                        observer.onError(error);
                    }
                };
                // The observer's subscription list holds the inner Subscriber, tying the two
                // together.
                observer.add(subscriber);
                f.call(subscriber);
            }
        };
    }
}
