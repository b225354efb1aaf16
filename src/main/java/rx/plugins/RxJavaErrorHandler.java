/*
 * Default sink for errors; Completable passes failures here before it rethrows them.
 */
package rx.plugins;

/**
 * Error handler: receives errors that have no subscriber to go to. The default ignores them.
 */
public class RxJavaErrorHandler {

    public void handleError(Throwable e) {
    }
}
