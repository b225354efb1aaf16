/*
 * Unchecked exception that reports a failed body conversion and keeps the underlying cause
 * attached.
 */
package app.error;

/**
 * Thrown when a response body cannot be converted to the requested type. Unchecked, so it passes
 * through BodyConverter.convert unwrapped.
 */
public class ConversionException extends RuntimeException {

    public ConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}
