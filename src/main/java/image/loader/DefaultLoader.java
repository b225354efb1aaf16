package image.loader;

/**
 * The loader LoaderContext falls back on for classes with none registered.
 */
public final class DefaultLoader<T> extends Loader<DefaultLoader<T>, T> {
}
