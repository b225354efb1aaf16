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

/** The library's own public calls (JOBS L1). */
public class LibraryCallsTest {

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
    public void singleSubscribeOnCompletesFromAWorkerThread() throws Exception {
        List<String> log = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        Single.create(o -> {
            o.onSubscribe(h5.e_2.c());
            o.onCompleted();
        }).subscribeOn(Schedulers.io()).subscribe(new Single.CompletionObserver() {
            @Override
            public void onCompleted() {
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
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("[subscribed, completed on rx-io]", log.toString());
    }

    @Test
    public void singleSubscribeRethrowsAFailureAsNullPointerExceptionWithTheCause() {
        IllegalStateException failure = new IllegalStateException();
        try {
            Single.create(o -> { throw failure; }).subscribe(new Single.CompletionObserver() {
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
        Subscription periodic = worker.schedulePeriodically(() -> {
            runs.incrementAndGet();
            three.countDown();
        }, 0, 20, TimeUnit.MILLISECONDS);
        assertTrue(three.await(5, TimeUnit.SECONDS));
        periodic.unsubscribe();
        Thread.sleep(30);
        int stopped = runs.get();
        Thread.sleep(100);
        assertEquals(stopped, runs.get());
    }

    @Test
    public void observableBridgeWaitsForARequestMadeBeforeOrAfterSetProducer() {
        Observable<String> observable = new Observable<>(s -> s.onNext("value"));

        Recorder unrequested = new Recorder();
        observable.onSubscribe.call(unrequested);
        assertEquals("[value, completed]", unrequested.log.toString());

        Recorder waiting = new Recorder();
        waiting.ask(0);
        observable.onSubscribe.call(waiting);
        assertEquals("[]", waiting.log.toString());
        waiting.ask(1);
        waiting.ask(1);
        assertEquals("[value, completed]", waiting.log.toString());
    }
}
