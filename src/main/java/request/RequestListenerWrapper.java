/*
 * Listener is an empty marker interface, and the wrapper has no fields or methods beyond its
 * constructor.
 */
package request;

/**
 * Wraps the request listener an EngineBuilder was given (may be null); the listener is not kept.
 */
public class RequestListenerWrapper {

    public interface Listener {
    }

    public RequestListenerWrapper(Listener listener) {
    }
}
