package image.loader;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import cache.DefaultDiskCacheFactory;
import cache.DiskCache;
import cache.LimitedResourceCache;
import cache.ResourceCache;
import cache.SizeCalculator;
import collection.CompactMap;
import engine.Engine;
import executor.TaskExecutor;
import recycle.BitmapPool;
import recycle.DisabledMemoryCache;
import recycle.LimitedBitmapPool;
import recycle.LimitedMemoryCache;
import recycle.MemoryCache;
import registry.TranscoderRegistry;
import request.DefaultTargetFactory;
import request.RequestListenerWrapper;
import request.TargetFactory;

public final class EngineBuilder {

    private DiskCache.Factory diskCacheFactory;
    private MemoryCache memoryCache;
    private Engine engine;
    private TaskExecutor sourceExecutor;
    private TaskExecutor diskCacheExecutor;
    private BitmapPool bitmapPool;
    private ResourceCache resourceCache;
    private TargetFactory imageViewTargetFactory;
    private SizeCalculator calculator;
    private TaskExecutor animationExecutor;
    private RequestListenerWrapper.Listener requestListener;
    private TranscoderRegistry registry;
    private boolean activeResourcesRetained;
    private int logLevel = Log.INFO;

    private final Map<Class<?>, Loader<?, ?>> targets = new CompactMap<Class<?>, Loader<?, ?>>();

    public EngineBuilder() {
        this.registry = new TranscoderRegistry();
    }

    void setRequestListener(RequestListenerWrapper.Listener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * Every component left null gets a default, and the defaults are kept in the fields. A second
     * build therefore reuses the same executors, caches and engine.
     */
    ImageLoader build(Context context) {
        if (sourceExecutor == null) {
            sourceExecutor = TaskExecutor.newSourceExecutor();
        }
        if (diskCacheExecutor == null) {
            diskCacheExecutor = TaskExecutor.newDiskCacheExecutor();
        }
        if (animationExecutor == null) {
            animationExecutor = TaskExecutor.newAnimationExecutor();
        }
        // The calculator is set up before the caches because the memory cache, bitmap pool and
        // resource cache sizes all come from it.
        if (calculator == null) {
            calculator = new SizeCalculator.Builder(context).build();
        }
        if (imageViewTargetFactory == null) {
            imageViewTargetFactory = new DefaultTargetFactory();
        }
        if (memoryCache == null) {
            int size = calculator.getMemoryCacheSize();
            // A size of 0 or less switches to DisabledMemoryCache instead of a LimitedMemoryCache
            // of that size.
            if (size > 0) {
                memoryCache = new LimitedMemoryCache(size);
            } else {
                memoryCache = new DisabledMemoryCache();
            }
        }

        if (bitmapPool == null) {
            bitmapPool = new LimitedBitmapPool(calculator.getBitmapPoolSize());
        }
        if (resourceCache == null) {
            resourceCache = new LimitedResourceCache(calculator.getResourceCacheSize());
        }
        if (diskCacheFactory == null) {
            diskCacheFactory = new DefaultDiskCacheFactory(context);
        }
        // The engine takes the resource cache, disk cache factory and executors, so it is built
        // after them. A preset engine is used as is, without these components.
        if (engine == null) {
            engine = new Engine(resourceCache, diskCacheFactory, diskCacheExecutor, sourceExecutor,
                    TaskExecutor.newEngineExecutor(), TaskExecutor.newAnimationExecutor(), activeResourcesRetained);

        }

        // requestListener may still be null here and is wrapped either way. registry.build() runs
        // on every build.
        RequestListenerWrapper requestListenerWrapper = new RequestListenerWrapper(requestListener);
        return new ImageLoader(context, engine, resourceCache, memoryCache, bitmapPool,
                requestListenerWrapper, imageViewTargetFactory, logLevel, registry.build(), targets);
    }

}
