/*
 * Stands in for Retrofit's adapter-rxjava RxJavaCallAdapterFactory: the served adapter targets the
 * real RxJava 1 jar, while the app's api interfaces return the project's own rx.Observable.
 */
package retrofit2.adapter.rxjava;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Subscription;

/**
 * Adapts a method returning rx.Observable&lt;R&gt;: each subscription executes a clone of the call,
 * emits the body and completes; an HTTP error code becomes an HttpException and an IO error goes
 * to onError as it is. Unsubscribing cancels the call.
 */
public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory();
    }

    private RxJavaCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Only rx.Observable is adapted; Retrofit's own factory also adapts rx.Single and
        // rx.Completable, which get null here.
        if (getRawType(returnType) != rx.Observable.class) {
            return null;
        }
        // Unlike Retrofit, Observable<Response<T>> and Observable<Result<T>> are not unwrapped:
        // the type argument is always taken as the body type.
        return new BodyCallAdapter<>(getParameterUpperBound(0, (ParameterizedType) returnType));
    }

    static final class BodyCallAdapter<R> implements CallAdapter<R, rx.Observable<R>> {
        private final Type responseType;

        BodyCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public rx.Observable<R> adapt(final Call<R> original) {
            return rx.Observable.create(subscriber -> {
                final Call<R> call = original.clone();
                subscriber.add(new Subscription() {
                    @Override
                    public boolean isUnsubscribed() {
                        return call.isCanceled();
                    }

                    @Override
                    public void unsubscribe() {
                        call.cancel();
                    }
                });
                Response<R> response;
                try {
                    response = call.execute();
                } catch (Throwable e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                    return;
                }
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    subscriber.onError(new HttpException(response));
                    return;
                }
                subscriber.onNext(response.body());
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            });
        }
    }
}
