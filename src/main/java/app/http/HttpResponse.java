/*
 * Response abstraction that gives status, headers and body as a stream or a string. Reading the
 * status or the body may throw IOException.
 */
package app.http;

import java.io.IOException;
import java.io.InputStream;

import app.http.model.HttpHeaders;
import app.http.model.HttpStatus;

public interface HttpResponse {
    HttpStatus getStatus() throws IOException;

    InputStream getStream() throws IOException;

    HttpHeaders getHeaders();

    String readString() throws IOException;

    void close();
}
