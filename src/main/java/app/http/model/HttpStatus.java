/*
 * Maps the few numeric status codes the stack checks onto constants.
 */
package app.http.model;

/**
 * Response status codes the request stack tells apart.
 */
public enum HttpStatus {
    OK(200),
    NO_CONTENT(204),
    NOT_MODIFIED(304);

    private final int code;

    HttpStatus(int code) {
        this.code = code;
    }

    /** The status with this code, or null for a code not listed here. */
    public static HttpStatus fromCode(int code) {
        // A linear scan over three constants. For example, 404 matches none and yields null, so
        // callers must compare the result rather than dereference it.
        for (HttpStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }
}
