/*
 * Wraps the status code, status message, header map and body stream of a finished request. The
 * header map is turned into an HttpHeaders on first use. The body is gunzipped when
 * Content-Encoding mentions gzip, and close releases both streams.
 */
package app.http2;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import app.http.model.HttpStatus;
import app.http.model.HttpHeaders;

public class HttpResponse implements app.http.HttpResponse {

    private int statusCode;

    private String message;

    private HttpHeaders headers;

    private InputStream rawStream;

    /**
     * Created at most once, so repeated getStream calls return the same decoder and close can
     * reach it.
     */
    private InputStream gzipStream;

    private Map responseHeaders;

    public HttpResponse(InputStream rawStream, int statusCode, String message, Map responseHeaders) {
        this.rawStream = rawStream;
        this.statusCode = statusCode;
        this.message = message;
        this.responseHeaders = responseHeaders;
    }

    private InputStream wrapGzip(InputStream stream) throws IOException {
        if (gzipStream == null) {
            gzipStream = new GZIPInputStream(stream);
        }
        return gzipStream;
    }

    private boolean isGzipped() {
        final String encoding = getHeaders().getContentEncoding();
        // This is a substring match, so a value like "x-gzip" also counts.
        return !TextUtils.isEmpty(encoding) && encoding.contains("gzip");
    }

    @Override
    public String readString() throws IOException {
        // Returns the HTTP status message, e.g. "OK", not the response body.
        return message;
    }

    @Override
    public void close() {
        if ( gzipStream != null ) {
            try {
                gzipStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if ( rawStream != null ) {
            try {
                rawStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public InputStream getStream() throws IOException {
        // The same underlying stream comes back on every call, so each read continues where the
        // last one stopped.
        return isGzipped() ? wrapGzip(rawStream) : rawStream;
    }

    @Override
    public HttpHeaders getHeaders() {
        if (headers == null) {
            headers = new HttpHeaders(responseHeaders, false);
        }
        return headers;
    }

    @Override
    public HttpStatus getStatus() throws IOException {
        return HttpStatus.fromCode(getStatusCode());
    }

    public int getStatusCode() throws IOException {
        return statusCode;
    }
}
