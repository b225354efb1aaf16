package app.http;

import java.io.IOException;
import java.io.InputStream;

import app.httpcore.HttpStatus;
import app.httpcore.MediaType;

/**
 * Status, headers and body of a response; call close() when finished with it.
 */
public interface HttpResponse {
    HttpStatus getStatus() throws IOException;

    InputStream getStream() throws IOException;

    MediaType getHeaders();

    String readString() throws IOException;

    void close();
}
