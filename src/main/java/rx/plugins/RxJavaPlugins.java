/*
 * An eagerly created singleton whose error handler and execution hook are final fields made once.
 * Every getInstance caller therefore shares the same two objects for as long as the class is
 * loaded.
 */
package rx.plugins;

/**
 * Plugin registry: one instance, with its error handler and execution hook.
 */
public final class RxJavaPlugins {

    private static final RxJavaPlugins INSTANCE = new RxJavaPlugins();

    private final RxJavaErrorHandler errorHandler = new RxJavaErrorHandler();
    private final RxJavaObservableExecutionHook executionHook = new RxJavaObservableExecutionHook();

    public static RxJavaPlugins getInstance() {
        return INSTANCE;
    }

    public RxJavaErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public RxJavaObservableExecutionHook getObservableExecutionHook() {
        return executionHook;
    }
}
