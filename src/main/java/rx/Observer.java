/*
 * Callbacks a source uses to push items, an error or completion.
 */
package rx;

public interface Observer<T> {

    void onCompleted();

    void onError(Throwable e);

    void onNext(T t);

}
