package image.loader;

/**
 * A loader registered per class with an EngineBuilder and looked up through
 * {@link LoaderContext#getLoader}; S is the loader's own type, T the class it loads.
 */
public abstract class Loader<S extends Loader<S, T>, T> {
}
