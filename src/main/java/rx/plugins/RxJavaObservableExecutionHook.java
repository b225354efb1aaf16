package rx.plugins;

/**
 * Execution hook. The default changes nothing.
 */
public class RxJavaObservableExecutionHook {
}
