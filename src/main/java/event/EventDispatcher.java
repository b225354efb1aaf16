/*
 * Keeps a table of listener lists keyed by event name behind one lock and fans each posted event
 * out to the listeners of its name. register and the lookup in post share the lock, but listeners
 * run outside it on a copy of the list. A listener may therefore register more listeners without
 * deadlock and without disturbing the loop in progress.
 */
package event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide event bus: a posted Event reaches, on the posting thread, every listener registered
 * under the event's name.
 */
public final class EventDispatcher {

    /** A named event and the object it carries. */
    public class Event {
        public final String name;
        public final Object data;

        public Event(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }

    public interface Listener {
        void onEvent(Event event);
    }

    private static EventDispatcher instance;

    private final Map<String, List<Listener>> listeners = new HashMap<String, List<Listener>>();

    private EventDispatcher() {
    }

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public synchronized void register(String name, Listener listener) {
        List<Listener> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<Listener>();
            listeners.put(name, list);
        }
        // Duplicates are kept: a listener registered twice under one name is called twice per
        // event.
        list.add(listener);
    }

    public void post(Event event) {
        List<Listener> list;
        synchronized (this) {
            list = listeners.get(event.name);
            // When a name has no listeners, the empty list makes the post a no-op. The copy means
            // listeners added during this post wait for the next event.
            list = list == null ? new ArrayList<Listener>() : new ArrayList<Listener>(list);
        }
        for (Listener listener : list) {
            listener.onEvent(event);
        }
    }
}
