package request;

/**
 * Holds the request listener an EngineBuilder was given; the listener may be null.
 */
public class RequestListenerWrapper {

    public interface Listener {
    }

    private final Listener listener;

    public RequestListenerWrapper(Listener listener) {
        this.listener = listener;
    }
}
