/*
 * Holds no state, and build() returns this same instance rather than a new copy.
 */
package registry;

/**
 * Settings an EngineBuilder hands to each loader it builds; the LoaderContext keeps them.
 */
public class TranscoderRegistry {

    /**
     * Gives the registry the loader keeps.
     */
    public TranscoderRegistry build() {
        return this;
    }
}
