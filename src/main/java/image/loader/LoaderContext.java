/*
 * Wraps the application context and holds the objects that loading code shares: the array pool,
 * the engine, the registries, the loader map, the target factory and the log level. It also keeps
 * a handler for the main thread. getLoader resolves a loader in two steps, first by the exact
 * class and then by any registered supertype, and falls back to one shared empty loader.
 */
package image.loader;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.request.target.ImageViewTargetFactory;
import com.bumptech.glide.request.target.ViewTarget;

import registry.TranscoderRegistry;

/**
 * 主要用于保存一些根上下文信息
 */
public class LoaderContext extends ContextWrapper {
    /**
     * Static, so every instance returns this same object for a class that has no registered
     * loader.
     */
    static final Loader<?, ?> emptyLoader = new DefaultLoader<>();
    private final Handler mainHandler; // 保存一份主线程handler
    private final ArrayPool arrayPool;
    private final Map<Class<?>, Loader<?, ?>> loaderMap;
    private final Registry registry;
    private final Engine engine;
    private final int logLevel;
    private final ImageViewTargetFactory imageViewTargetFactory;
    private final TranscoderRegistry transcoderRegistry;

    public LoaderContext(Context ctx, ArrayPool arrayPool, Registry registry,
                         ImageViewTargetFactory imageViewTargetFactory,
                         TranscoderRegistry transcoderRegistry,
                         Map<Class<?>, Loader<?, ?>> loaderMap,
                         Engine engine, int logLevel) {
        // Wrapping the application context rather than ctx means that holding this object does not
        // keep an Activity passed in as ctx alive.
        super(ctx.getApplicationContext());
        this.arrayPool = arrayPool;
        this.registry = registry;
        this.imageViewTargetFactory = imageViewTargetFactory;
        this.transcoderRegistry = transcoderRegistry;
        this.loaderMap = loaderMap;
        this.engine = engine;
        this.logLevel = logLevel;
        // Bound to the main looper whatever thread runs the constructor.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 根据不同的class生成不同的{@link ViewTarget}
     *
     * @param imageView view
     * @param clazz     class
     * @param <X>       class type
     * @return target
     */
    public <X> ViewTarget<ImageView, X> buildTarget(ImageView imageView, Class<X> clazz) {
        return imageViewTargetFactory.buildTarget(imageView, clazz);
    }

    public ArrayPool getArrayPool() {
        return arrayPool;
    }

    public TranscoderRegistry getTranscoderRegistry() {
        return transcoderRegistry;
    }

    @SuppressWarnings("unchecked")
    public <T> Loader<?, T> getLoader(Class<T> clazz) {
        // An exact key match is tried first, so a loader registered for the class itself beats any
        // registered for its supertypes.
        Loader loader = loaderMap.get(clazz);
        if (loader == null) {
            // Falls back to any key that is a superclass or interface of clazz. The loop does not
            // stop at the first hit, so when several keys match (say Object and CharSequence for
            // String), the last one in the map's iteration order wins.
            for (Map.Entry<Class<?>, Loader<?, ?>> entry : loaderMap.entrySet()) {
                if (entry.getKey().isAssignableFrom(clazz)) {
                    loader = entry.getValue();
                }
            }
        }
        // The cast is unchecked, so nothing verifies here that the loader really produces T.
        return (Loader<?, T>) (loader == null ? emptyLoader : loader);
    }

    public Engine getEngine() {
        return engine;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public Registry getRegistry() {
        return registry;
    }
}
