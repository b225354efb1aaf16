/*
 * Base of wallet server requests. A subclass supplies the id, URL, parameters and method; a caller
 * sets a response callback and calls execBean with the expected class. The work runs on a shared
 * cached pool of daemon threads. The answer is converted with JsonConverter, a valid BeanResponse
 * stores itself, and the outcome is posted to the main looper.
 */
package beans;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.converter.JsonConverter;
import app.error.ConversionException;
import app.http.model.HttpMethod;
import http.HttpClient;

/**
 * A request to the wallet server: a subclass names its id, URL and parameters, and execBean sends
 * it and hands the answer to the response callback.
 */
public abstract class BaseBean {
    /**
     * Shared by all beans. The cached pool adds a thread for each concurrent request, and daemon
     * threads let the process exit.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BaseBean");
            thread.setDaemon(true);
            return thread;
        }
    });

    protected final Context context;

    /**
     * Read when the result is delivered on the main thread, not when execBean is called, so a
     * callback set or replaced afterwards still receives it.
     */
    private IBeanResponseCallback callback;

    public BaseBean(Context context) {
        this.context = context;
    }

    public abstract int getBeanId();

    public abstract List getRequestParams();

    public abstract String getUrl();

    /** 0 sends the parameters as a GET query, 1 (the default) as a POST form. */
    public int getHttpMethod() {
        return 1;
    }

    public void setResponseCallback(IBeanResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends the parameters with the bean's HTTP method off the main thread and reads the JSON
     * answer into responseClass. A valid BeanResponse stores itself; then, on the main thread, the
     * callback gets onSuccess(beanId, response, "") or, when nothing could be read,
     * onFailure(beanId, -1, "").
     */
    protected void execBean(final Class responseClass) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A new client is made for each request and carries the subclass's simple name.
                HttpClient client = new HttpClient(context, "Apache-HttpClient/Android", getClass().getSimpleName());
                client.setConverter(new JsonConverter());
                Object response;
                try {
                    // Any method code other than 0, for example 2, sends POST.
                    response = client.request(getHttpMethod() == 0 ? HttpMethod.GET : HttpMethod.POST,
                            getUrl(), getRequestParams(), "utf-8", responseClass);
                } catch (ConversionException e) {
                    response = null;
                }
                // Storing happens on the worker thread before delivery, so the stored response is
                // in place when the callback runs.
                if (response instanceof BeanResponse && ((BeanResponse) response).isValid()) {
                    ((BeanResponse) response).storeResponse(context);
                }
                deliver(response);
            }
        });
    }

    private void deliver(final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no callback, the result is dropped silently.
                if (callback == null) {
                    return;
                }
                if (response != null) {
                    // Any non-null response counts as success, even a BeanResponse that is not
                    // valid. The tag passed is always empty.
                    callback.onSuccess(getBeanId(), response, "");
                } else {
                    callback.onFailure(getBeanId(), -1, "");
                }
            }
        });
    }
}
