/*
 * Strategy interface that lets each caller decide which HTTP responses count as errors.
 */
package app.http;

import java.io.IOException;

/**
 * Decides whether a response is an error whose body must not be read.
 */
public interface ResponseErrorHandler {
    /**
     * May read the response, which is why it can throw IOException.
     */
    boolean hasError(HttpResponse response) throws IOException;
}
