/*
 * Zero-argument callback used for the work handed to Scheduler workers.
 */
package rx.functions;

/**
 * A callback taking no argument.
 */
public interface Action0 {
    void call();
}
