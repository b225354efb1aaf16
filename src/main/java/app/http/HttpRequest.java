package app.http;

import java.net.URI;

import app.httpcore.MediaType;

/**
 * A request's method, URI and body; it can execute itself or be aborted.
 */
public interface HttpRequest {

    public String getMethod();

    public URI getUri();

    public MediaType getRequestBody();

    public HttpResponse execute() throws Exception;

    public void abort();
}
