/*
 * BaseBean calls these on the main thread, passing an empty tag or message and -1 as resultId.
 */
package beans;

/**
 * Receives the outcome of a bean request; requestId is the bean's id.
 */
public interface IBeanResponseCallback {

    void onSuccess(int requestId, Object data, String tag);

    void onFailure(int requestId, int resultId, String errMsg);
}
