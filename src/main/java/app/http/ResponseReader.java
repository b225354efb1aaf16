/*
 * Turns an HTTP response into an object of one fixed class by handing it to a BodyConverter,
 * unless the response carries no body. The target class and the converter are set at construction
 * and must both be non-null. After that, readBody can be called for any number of responses.
 */
package app.http;

import android.util.Log;

import java.io.IOException;

import app.converter.BodyConverter;
import app.http.model.HttpStatus;

public class ResponseReader {

    private static final String TAG = "h";
    private final Class responseType;
    private final BodyConverter messageConverters;

    public ResponseReader(Class responseType, BodyConverter messageConverters) {
        if (responseType == null) {
            throw new IllegalArgumentException("'responseType' must not be null");
        } else if (messageConverters == null) {
            throw new IllegalArgumentException("'messageConverters' must not be empty");
        } else {
            this.responseType = responseType;
            this.messageConverters = messageConverters;
        }
    }

    /**
     * A body counts as absent for 204 and 304 statuses or for a declared Content-Length of 0;
     * readBody then returns null without calling the converter.
     */
    private boolean hasBody(HttpResponse response) throws IOException {
        HttpStatus code = response.getStatus();
        return code != HttpStatus.NO_CONTENT && code != HttpStatus.NOT_MODIFIED && response.getHeaders().getContentLength() != 0L;
    }

    public Object readBody(HttpResponse response) throws IOException {
        if (!hasBody(response)) {
            return null;
        } else {
            // A missing Content-Type only produces a debug log, and only when the tag is loggable;
            // the converter is still called with the same response.
            if (response.getHeaders().getContentType() == null) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "No Content-Type header found, defaulting to application/octet-stream");
                }

            }

            return this.messageConverters.convert(responseType, response);

        }
    }
}
