package rx;

public class Single {

    /**
     * Signals subscription and then completes at once.
     */
    static final Single EMPTY_COMPLETED = create(new OnSubscribe() {
        @Override
        public void call(CompletionObserver t) {
            t.onSubscribe(h5.e_2.c());
            t.onCompleted();
        }
    });
    /**
     * Signals subscription but never completes or errors.
     */
    static final Single EMPTY = create(new OnSubscribe() {
        @Override
        public void call(CompletionObserver t) {
            t.onSubscribe(h5.e_2.c());
        }
    });

    static final f5.a_2 hook = f5.d_2.b().a();


    public interface OnSubscribe extends rx.functions.Action1<CompletionObserver> {
    }

    public interface CompletionObserver {
        void onCompleted();

        void onError(Throwable error);

        void onSubscribe(Subscription subscription);
    }


    private final OnSubscribe onSubscribe;

    protected Single(OnSubscribe f) {
        this.onSubscribe = f;
    }

    /**
     * A null argument throws NullPointerException. Any other throwable goes to hook and is
     * rethrown as a NullPointerException carrying it as the cause, so callers see no checked
     * exception.
     */
    public static  Single create(OnSubscribe onSubscribe) {
        requireNonNull(onSubscribe);
        try {
            return new Single(onSubscribe);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex) {
            hook.a(ex);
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
            Single.this.onSubscribe.call(s);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable ex) {
            hook.a(ex);
            throw wrapInNpe(ex);
        }
    }

    /**
     * Subscribing returns at once; the real subscribe runs on one worker, which is unsubscribed
     * after it returns or throws.
     */
    public final Single subscribeOn(final Scheduler scheduler) {
        requireNonNull(scheduler);
        Single src = create(new OnSubscribe() {
            @Override
            public void call(final CompletionObserver observer) {
                final Scheduler.Worker worker = scheduler.createWorker();
                worker.schedule(new z4.a_2() {
                    @Override
                    public void call() {
                        try {
                            Single.this.subscribe(observer);
                        } finally {
                            worker.unsubscribe();
                        }
                    }
                });
            }
        });
        return src;
    }
}
