/*
 * Gathers the components an image engine needs into one LoaderContext at construction and exposes
 * it within the package. memoryCache, bitmapPool and requestListenerWrapper are accepted but not
 * passed on, and each loader gets its own fresh, empty Registry.
 */
package image.loader;

import android.content.Context;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.request.target.ImageViewTargetFactory;

import java.util.Map;

import registry.TranscoderRegistry;
import request.RequestListenerWrapper;

/**
 * The loader an {@link EngineBuilder} builds: it holds the {@link LoaderContext} made from the
 * components; the caches and the request listener are not kept.
 */
public class ImageLoader {
    private final LoaderContext loaderContext;

    ImageLoader(Context context, Engine engine, MemoryCache memoryCache, BitmapPool bitmapPool,
                ArrayPool arrayPool, RequestListenerWrapper requestListenerWrapper,
                ImageViewTargetFactory imageViewTargetFactory, int logLevel,
                TranscoderRegistry registry, Map<Class<?>, Loader<?, ?>> loaders) {
        loaderContext = new LoaderContext(context, arrayPool, new Registry(), imageViewTargetFactory,
                registry, loaders, engine, logLevel);
    }

    /**
     * Package-private, so only classes in image.loader reach the context.
     */
    LoaderContext getLoaderContext() {
        return loaderContext;
    }
}
