/*
 * Sends one form request at a time. It builds the request through RequestFactory, lets each
 * interceptor adjust it, executes it, screens the response with the optional error handler and
 * converts the body. Converter, interceptors and handler are plain fields set after construction,
 * so they belong in place before the first request. Any failure other than conversion comes back
 * as null after a log line, and a response that exists is closed on every path.
 */
package http;

import android.content.Context;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import app.converter.BodyConverter;
import app.http.HttpConfigurer;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.ResponseErrorHandler;
import app.http.ResponseReader;
import app.http.model.HttpMethod;
import app.http2.RequestFactory;
import util.DebugLog;

/**
 * Posts form parameters through RequestFactory's request stack (HttpConnection behind a
 * RetryingExecutor) and reads the answer with ResponseReader and the set converter.
 */
public class HttpClient {
    private final Context context;
    private final String userAgent;
    private final String tag;
    private BodyConverter converter;
    /**
     * Raw list of HttpConfigurer objects, applied in list order to every request. It is empty by
     * default.
     */
    private List interceptors = new ArrayList();
    private ResponseErrorHandler responseHandler;

    public HttpClient(Context context, String userAgent, String tag) {
        this.context = context;
        this.userAgent = userAgent;
        this.tag = tag;
    }

    public void setConverter(BodyConverter converter) {
        this.converter = converter;
    }

    /** HttpConfigurers that adjust each request (e.g. add headers) before it is sent. */
    public void setInterceptors(List interceptors) {
        this.interceptors = interceptors;
    }

    public void setResponseHandler(ResponseErrorHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    /** POSTs params to url; see request(HttpMethod, ...). */
    public Object request(String url, List params, String charset, Class type) {
        return request(HttpMethod.POST, url, params, charset, type);
    }

    /**
     * Sends params to url (GET: in the query, POST: as a form body) and returns the body converted
     * to type. Null when the request fails, the response handler finds an error, or the response
     * has no body; a body the converter cannot read throws ConversionException.
     */
    public Object request(HttpMethod method, String url, List params, String charset, Class type) {
        HttpResponse response = null;
        try {
            HttpRequest request = RequestFactory.getInstance().createRequest(context, tag, userAgent,
                    new URI(url), method, params, charset);
            // Interceptors run after the request is built and before it is sent, each on the same
            // request object, so later ones see what earlier ones changed.
            for (Object interceptor : interceptors) {
                ((HttpConfigurer) interceptor).configure(context, request);
            }
            response = request.execute();
            // With no handler set, any non-null response is read.
            if (response == null || (responseHandler != null && responseHandler.hasError(response))) {
                return null;
            }
            return new ResponseReader(type, converter).readBody(response);
        } catch (app.error.ConversionException e) {
            throw e;
        } catch (Exception e) {
            DebugLog.log(tag, "request failed: " + e);
            return null;
        } finally {
            // Runs on success, error and exception alike, after readBody has finished with the
            // response.
            if (response != null) {
                response.close();
            }
        }
    }
}
