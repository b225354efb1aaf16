/*
 * A minimal completion-only stream: create wraps an OnSubscribe, subscribe hands the
 * CompletionObserver to it directly on the caller's thread, and subscribeOn moves that hand-off
 * onto a Scheduler worker. Failures other than NullPointerException that are thrown while building
 * or subscribing go to the shared RxJavaErrorHandler from RxJavaPlugins. They then come back out
 * as a NullPointerException with the original as its cause. EMPTY and EMPTY_COMPLETED are shared
 * instances built through the same create path.
 */
package rx;

import rx.functions.Action0;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;
import rx.subscriptions.Subscriptions;

public class Completable {

    /**
     * Signals subscription and then completes at once.
     */
    static final Completable EMPTY_COMPLETED = create(new OnSubscribe() {
        @Override
        public void call(CompletionObserver t) {
            t.onSubscribe(Subscriptions.unsubscribed());
            t.onCompleted();
        }
    });
    /**
     * Signals subscription but never completes or errors.
     */
    static final Completable EMPTY = create(new OnSubscribe() {
        @Override
        public void call(CompletionObserver t) {
            t.onSubscribe(Subscriptions.unsubscribed());
        }
    });

    /**
     * Read once when the class loads; RxJavaPlugins keeps a single final handler, so this is the
     * same object every getErrorHandler caller receives.
     */
    static final RxJavaErrorHandler hook = RxJavaPlugins.getInstance().getErrorHandler();


    public interface OnSubscribe extends rx.functions.Action1<CompletionObserver> {
    }

    public interface CompletionObserver {
        void onCompleted();

        void onError(Throwable error);

        void onSubscribe(Subscription subscription);
    }


    /**
     * The action run on every subscribe call; create's check means it is never null.
     */
    private final OnSubscribe onSubscribe;

    protected Completable(OnSubscribe f) {
        this.onSubscribe = f;
    }

    /**
     * A null argument throws NullPointerException. Any other throwable goes to hook and is
     * rethrown as a NullPointerException carrying it as the cause, so callers see no checked
     * exception.
     */
    public static  Completable create(OnSubscribe onSubscribe) {
        requireNonNull(onSubscribe);
        try {
            return new Completable(onSubscribe);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex) {
            hook.handleError(ex);
            throw wrapInNpe(ex);
        }
    }

    static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * NPE with the cause and a generic message.
     */
    static NullPointerException wrapInNpe(Throwable cause) {
        NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
        npe.initCause(cause);
        return npe;
    }


    /**
     * Same error rule as create: NullPointerExceptions pass through unchanged, others reach hook
     * and are rethrown wrapped.
     */
    public final void subscribe(CompletionObserver s) {
        requireNonNull(s);
        try {
            // Runs synchronously on the calling thread, so subscribe returns only after the
            // OnSubscribe returns; with EMPTY_COMPLETED the observer sees onSubscribe and then
            // onCompleted before this call returns.
            Completable.this.onSubscribe.call(s);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable ex) {
            hook.handleError(ex);
            throw wrapInNpe(ex);
        }
    }

    /**
     * Subscribing returns at once; the real subscribe runs on one worker, which is unsubscribed
     * after it returns or throws.
     */
    public final Completable subscribeOn(final Scheduler scheduler) {
        requireNonNull(scheduler);
        return create(new OnSubscribe() {
            @Override
            public void call(final CompletionObserver observer) {
                // A fresh worker for each subscription, so the unsubscribe in the finally block
                // affects only the work scheduled for this subscription.
                final Scheduler.Worker worker = scheduler.createWorker();
                worker.schedule(new Action0() {
                    @Override
                    public void call() {
                        try {
                            // Calls subscribe on the outer Completable, the one subscribeOn was
                            // called on, so the source runs on the worker's thread and its errors
                            // follow subscribe's wrapping rule.
                            Completable.this.subscribe(observer);
                        } finally {
                            worker.unsubscribe();
                        }
                    }
                });
            }
        });
    }
}
