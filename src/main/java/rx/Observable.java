package rx;

public class Observable<T> {

    static final f5.b_2 DEFAULT_HOOK = f5.d_2.b().c();


    public interface OnSubscribe<T> extends rx.functions.Action1<Subscriber<? super T>> {
    }

    final rx.b_2.OnSubscribe<T> onSubscribe;

    /**
     * The producer wrapper is set on the downstream observer before f runs. The inner subscriber
     * is added to the observer, so unsubscribing the observer also reaches it. Items pass through
     * the wrapper, while errors go straight to the observer.
     */
    protected Observable(final OnSubscribe<T> f) {
        this.onSubscribe = new rx.b_2.OnSubscribe<T>() {

            @Override
            public void call(final BaseSubscriber<? super T> observer) {
                b5.b_2 producerWrapper = new b5.b_2<>(observer);
                observer.setProducer(producerWrapper);
                Subscriber<T> subscriber = new Subscriber<T>() {

                    @Override
                    public void onNext(T t) {
                        producerWrapper.c(t);
                    }

                    @Override
                    public void onError(Throwable error) {
                        observer.onError(error);
                    }
                };
                observer.add(subscriber);
                f.call(subscriber);
            }
        };
    }
}
