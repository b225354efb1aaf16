/*
 * Holds the URI, method, charset, headers and name/value parameters of one request, and runs it
 * through its RetryingExecutor. HttpConnection sends the result of buildQueryString in the URL for
 * GET or as the body for POST.
 */
package app.http2;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.List;

import app.http.RetryingExecutor;
import app.http.model.HttpMethod;
import app.http.model.HttpHeaders;
import net.NameValue;

public class HttpRequest implements app.http.HttpRequest {
    private final RetryingExecutor client;

    private final HttpHeaders headers = new HttpHeaders();

    private URI uri;

    private String charset;

    private HttpMethod method;

    /**
     * A raw list that must hold NameValue items, because buildQueryString casts each element.
     */
    private List params;

    public HttpRequest(RetryingExecutor client, URI uri, HttpMethod method, List params, String charset) {
        this.client = client;
        this.charset = charset;
        this.method = method;
        this.uri = uri;
        this.params = params;
    }

    @Override
    public HttpHeaders getRequestBody() {
        // Returns the header collection, not a body; HttpConnection copies its entries onto the
        // connection.
        return headers;
    }

    @Override
    public void abort() {
        // Forwards cancellation to the executor this request was built with.
        this.client.cancel();
    }

    @Override
    public URI getUri() {
        return uri;
    }

    @Override
    public app.http.HttpResponse execute() throws Exception {
        // An interrupted thread gets null without anything being sent; the interrupt flag stays
        // set.
        return !Thread.currentThread().isInterrupted() ? this.client.execute(this) : null;
    }

    @Override
    public String getMethod() {
        return this.method.name();
    }

    public HttpMethod getHttpMethod() {
        return method;
    }

    public boolean isPost() {
        return HttpMethod.POST == getHttpMethod();
    }

    public boolean isGet() {
        return HttpMethod.GET == getHttpMethod();
    }

    /**
     * With UTF-8, [(a,"x y"), ("",z), (b,null)] gives "a=x+y&b=": the entry with an empty name is
     * skipped, null becomes empty, and the trailing '&' is cut.
     */
    public String buildQueryString() {
        if (params == null || params.size() == 0) {
            return "";
        }
        final StringBuilder b = new StringBuilder();
        for (final NameValue nv : (List<NameValue>) params) {
            final String name = nv.getName();
            String value = nv.getValue();

            if (TextUtils.isEmpty(name)) {
                continue;
            }

            if (value == null) {
                value = "";
            }

            try {
                b.append(URLEncoder.encode(name, charset)).append('=')
                        .append(URLEncoder.encode(value, charset)).append('&');
            } catch (UnsupportedEncodingException exception) {
                exception.printStackTrace();
            }
        }
        // Each appended entry is at least three chars, as in "a=&", so this removes exactly the
        // trailing '&'.
        if (b.length() > 1){
            b.replace(b.length() - 1, b.length(), "");
        }
        return b.toString();
    }
}
