/*
 * Process-wide factory that gives each new request its own HttpConnection wrapped in a
 * RetryingExecutor, so proxy state and the open connection belong to that request alone.
 */
package app.http2;

import android.content.Context;

import java.net.URI;
import java.util.List;

import app.http.HttpExecutor;
import app.http.RetryingExecutor;
import app.http.model.HttpMethod;

public class RequestFactory {

    private static RequestFactory instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized RequestFactory getInstance() {
        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    public app.http.HttpRequest createRequest(Context context, String tag, String userAgent, URI uri,
                                              HttpMethod method, List query, String charset) {
        HttpExecutor client = new HttpConnection(context, userAgent);
        return new HttpRequest(new RetryingExecutor(client), uri, method, query, charset);
    }

    private RequestFactory() {
    }
}
