/*
 * Eagerly created singleton map from a string key to any object, synchronized on the instance. A
 * put under an existing key replaces the old value, and nothing here removes values.
 */
package beans;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store of the requests a flow's later steps read back by key.
 */
public final class BeanDataCache {
    private static final BeanDataCache instance = new BeanDataCache();

    private final Map<String, Object> data = new HashMap<String, Object>();

    private BeanDataCache() {
    }

    public static BeanDataCache getInstance() {
        return instance;
    }

    public synchronized void putData(String key, Object value) {
        data.put(key, value);
    }

    /** The value stored under key, or null. */
    public synchronized Object getData(String key) {
        return data.get(key);
    }
}
