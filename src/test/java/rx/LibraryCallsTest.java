/*
 * Tests of public calls in the rx package: Completable with subscribeOn,
 * Scheduler.Worker.schedulePeriodically, and how a Single's onSubscribe serves a subscriber
 * depending on whether and when it asked for items. Recorder writes every signal as text into a
 * list that is safe across threads, so the order of signals can be compared as one string.
 */
package rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/** The library's own public calls. */
public class LibraryCallsTest {

    /**
     * Collects onNext values, completion and error messages in arrival order; ask exposes request
     * to the tests, so demand can be set before the Single is attached or after.
     */
    static class Recorder extends BaseSubscriber<String> {
        final List<String> log = new CopyOnWriteArrayList<>();

        @Override
        public void onCompleted() {
            log.add("completed");
        }

        @Override
        public void onError(Throwable e) {
            log.add("error " + e.getMessage());
        }

        @Override
        public void onNext(String s) {
            log.add(s);
        }

        void ask(long n) {
            request(n);
        }
    }

    @Test
    public void completableSubscribeOnCompletesFromAWorkerThread() throws Exception {
        List<String> log = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // The source reports its subscription with an already unsubscribed token and completes at
        // once; the observer still gets onSubscribe and then onCompleted.
        Completable.create(o -> {
            o.onSubscribe(Subscriptions.unsubscribed());
            o.onCompleted();
        }).subscribeOn(Schedulers.io()).subscribe(new Completable.CompletionObserver() {
            @Override
            public void onCompleted() {
                // Only the first five characters of the thread name are kept, so every numbered io
                // thread gives the same "rx-io".
                log.add("completed on " + Thread.currentThread().getName().substring(0, 5));
                done.countDown();
            }

            @Override
            public void onError(Throwable error) {
                log.add("error");
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                log.add("subscribed");
            }
        });
        // The wait is capped at five seconds; the exact log then also shows that onError never
        // ran.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("[subscribed, completed on rx-io]", log.toString());
    }

    @Test
    public void completableSubscribeRethrowsAFailureAsNullPointerExceptionWithTheCause() {
        IllegalStateException failure = new IllegalStateException();
        try {
            // The create body throws instead of signalling. The test expects subscribe to throw a
            // NullPointerException whose cause is that same exception, not to call onError; fail()
            // runs only if subscribe returns normally.
            Completable.create(o -> { throw failure; }).subscribe(new Completable.CompletionObserver() {
                public void onCompleted() { }
                public void onError(Throwable error) { }
                public void onSubscribe(Subscription subscription) { }
            });
            fail();
        } catch (NullPointerException e) {
            assertSame(failure, e.getCause());
        }
    }

    @Test
    public void schedulePeriodicallyRepeatsUntilUnsubscribed() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch three = new CountDownLatch(3);
        Scheduler.Worker worker = Schedulers.io().createWorker();
        // Initial delay 0 and period 20 ms; the latch opens after the third run.
        Subscription periodic = worker.schedulePeriodically(() -> {
            runs.incrementAndGet();
            three.countDown();
        }, 0, 20, TimeUnit.MILLISECONDS);
        assertTrue(three.await(5, TimeUnit.SECONDS));
        periodic.unsubscribe();
        // The 30 ms pause lets a run already under way at unsubscribe finish before the count is
        // taken; the next 100 ms would span about five periods, so an unchanged count shows no run
        // happened after unsubscribe.
        Thread.sleep(30);
        int stopped = runs.get();
        Thread.sleep(100);
        assertEquals(stopped, runs.get());
    }

    @Test
    public void singleBridgeWaitsForARequestMadeBeforeOrAfterSetProducer() {
        // The source emits one value; the tests call onSubscribe.call directly with a Recorder.
        Single<String> single = new Single<>(s -> s.onNext("value"));

        Recorder unrequested = new Recorder();
        // A subscriber that never called request gets the value and completion at once.
        single.onSubscribe.call(unrequested);
        assertEquals("[value, completed]", unrequested.log.toString());

        Recorder waiting = new Recorder();
        // request(0) before attaching holds delivery back until a positive request arrives
        // afterwards; the second ask(1) adds nothing, as the value appears once.
        waiting.ask(0);
        single.onSubscribe.call(waiting);
        assertEquals("[]", waiting.log.toString());
        waiting.ask(1);
        waiting.ask(1);
        assertEquals("[value, completed]", waiting.log.toString());
    }
}
