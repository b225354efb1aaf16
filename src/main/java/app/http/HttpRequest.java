/*
 * Request abstraction that exposes a method, a URI and a body typed as HttpHeaders, and can
 * execute or abort itself.
 */
package app.http;

import java.net.URI;

import app.http.model.HttpHeaders;

public interface HttpRequest {

    public String getMethod();

    public URI getUri();

    public HttpHeaders getRequestBody();

    public HttpResponse execute() throws Exception;

    public void abort();
}
