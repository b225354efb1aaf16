/*
 * Builds an ImageLoader from whatever components were preset, filling each missing one with a
 * default when build runs. Executors come first, then the size calculator whose figures set the
 * bitmap pool, array pool and memory cache sizes, then the disk cache factory, and the engine last
 * because it takes several of those. Fields that are already set are reused as they are. The
 * loader map, transcoder registry, listener and log level are passed straight through to the
 * ImageLoader.
 */
package image.loader;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import android.support.v4.util.ArrayMap;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.request.target.ImageViewTargetFactory;

import registry.TranscoderRegistry;
import request.RequestListenerWrapper;

public final class EngineBuilder {

    private DiskCache.Factory diskCacheFactory;
    private BitmapPool bitmapPool;
    private Engine engine;
    private GlideExecutor sourceExecutor;
    private GlideExecutor diskCacheExecutor;
    private ArrayPool arrayPool;
    private MemoryCache memoryCache;
    private ImageViewTargetFactory imageViewTargetFactory;
    private MemorySizeCalculator calculator;
    private GlideExecutor animationExecutor;
    private RequestListenerWrapper.Listener requestListener;
    private TranscoderRegistry registry;
    /**
     * Defaults to false and only takes effect when build creates the engine itself.
     */
    private boolean activeResourcesRetained;
    /**
     * Defaults to Log.INFO and is handed to the ImageLoader unchanged.
     */
    private int logLevel = Log.INFO;

    /**
     * Maps a model class to its loader; the same map object is passed to the ImageLoader.
     */
    private final Map<Class<?>, Loader<?, ?>> loaders = new ArrayMap<Class<?>, Loader<?, ?>>();

    /**
     * The registry exists from construction so it is never null, and build calls registry.build()
     * on it each time.
     */
    public EngineBuilder() {
        this.registry = new TranscoderRegistry();
    }

    void setRequestListener(RequestListenerWrapper.Listener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * Build stores every default it creates in the builder's fields, so a second call reuses the
     * executors, pools, caches and engine made by the first call instead of making new ones.
     */
    ImageLoader build(Context context) {
        if (sourceExecutor == null) {
            sourceExecutor = GlideExecutor.newSourceExecutor();
        }
        if (diskCacheExecutor == null) {
            diskCacheExecutor = GlideExecutor.newDiskCacheExecutor();
        }
        if (animationExecutor == null) {
            animationExecutor = GlideExecutor.newAnimationExecutor();
        }
        // The calculator is set up before the caches because the bitmap pool, array pool and
        // memory cache sizes all come from it.
        if (calculator == null) {
            calculator = new MemorySizeCalculator.Builder(context).build();
        }
        if (imageViewTargetFactory == null) {
            imageViewTargetFactory = new ImageViewTargetFactory();
        }
        if (bitmapPool == null) {
            int size = calculator.getBitmapPoolSize();
            // A size of 0 or less switches to BitmapPoolAdapter instead of an LruBitmapPool
            // of that size.
            if (size > 0) {
                bitmapPool = new LruBitmapPool(size);
            } else {
                bitmapPool = new BitmapPoolAdapter();
            }
        }

        if (arrayPool == null) {
            // Unlike the bitmap pool, the array pool has no fallback for a non-positive size; the
            // calculator's figure is used as it is.
            arrayPool = new LruArrayPool(calculator.getArrayPoolSizeInBytes());
        }
        if (memoryCache == null) {
            memoryCache = new LruResourceCache(calculator.getMemoryCacheSize());
        }
        if (diskCacheFactory == null) {
            diskCacheFactory = new InternalCacheDiskCacheFactory(context);
        }
        // The engine takes the memory cache, disk cache factory and executors, so it is built
        // after them. A preset engine is used as is, without these components.
        if (engine == null) {
            engine = new Engine(memoryCache, diskCacheFactory, diskCacheExecutor, sourceExecutor,
                    GlideExecutor.newUnlimitedSourceExecutor(), GlideExecutor.newAnimationExecutor(), activeResourcesRetained);

        }

        // requestListener is still null here if setRequestListener was never called, and it is
        // wrapped as is.
        RequestListenerWrapper requestListenerWrapper = new RequestListenerWrapper(requestListener);
        return new ImageLoader(context, engine, memoryCache, bitmapPool, arrayPool,
                requestListenerWrapper, imageViewTargetFactory, logLevel, registry.build(), loaders);
    }

}
