/*
 * Base for request models keyed by a name the subclass supplies. storeRequest puts the instance
 * itself into the shared cache, so later changes to it are seen by readers.
 */
package base;

import beans.BeanDataCache;

/**
 * A request model that the later steps of its flow read back from BeanDataCache by its key.
 */
public abstract class BeanRequest {

    /** The key this request is kept under. */
    public abstract String getRequestKey();

    /** Keeps this request in BeanDataCache under its key, replacing the one kept before. */
    public void storeRequest() {
        BeanDataCache.getInstance().putData(getRequestKey(), this);
    }
}
