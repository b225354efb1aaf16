package image.loader;

/**
 * The component registry an ImageLoader hands to its LoaderContext.
 */
public class Registry {
}
