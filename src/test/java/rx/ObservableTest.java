/*
 * Tests of Observable operators and subjects. They log thread names to show where subscribeOn,
 * observeOn and doOnSubscribe run code, check that exceptions from the source, from operators and
 * from onNext reach onError, and check what a PublishSubject hands to subscribers attached at
 * different times.
 */
package rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class ObservableTest {

    /**
     * Emits 1, 2 and 3 and completes, all on the thread that subscribes.
     */
    private static Observable<Integer> just123() {
        return Observable.create(s -> {
            s.onNext(1);
            s.onNext(2);
            s.onNext(3);
            s.onCompleted();
        });
    }

    @Test
    public void doOnSubscribeRunsOnCallerAndSubscribeOnMovesSourceToIo() throws Exception {
        List<String> log = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // doOnSubscribe sits after subscribeOn, so it runs on the calling thread when subscribe is
        // called, before the source is moved onto an io thread; that fixes the order of the two
        // log entries.
        Observable.<String>create(s -> {
            log.add("source " + Thread.currentThread().getName());
            s.onCompleted();
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> log.add("start " + Thread.currentThread().getName()))
                .subscribe(x -> { }, e -> { }, done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("start " + Thread.currentThread().getName(), log.get(0));
        assertTrue(log.get(1), log.get(1).startsWith("source rx-io-"));
    }

    @Test
    public void observeOnDeliversInOrderOnTheSchedulersThread() throws Exception {
        List<String> log = new CopyOnWriteArrayList<>();
        // Two counts: completion of the numbers stream and the error of the second stream.
        CountDownLatch done = new CountDownLatch(2);
        just123().observeOn(Schedulers.io()).subscribe(
                x -> log.add(x + Thread.currentThread().getName().substring(0, 5)),
                e -> { }, done::countDown);
        // The error must arrive on an io thread, and the completion action must not run after it;
        // if it did, the final list would hold an extra entry.
        Observable.<Integer>create(s -> s.onError(new IllegalStateException()))
                .observeOn(Schedulers.io())
                .subscribe(x -> { }, e -> {
                    log.add("error " + Thread.currentThread().getName().substring(0, 5));
                    done.countDown();
                }, () -> log.add("completed after error"));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The two streams run at the same time, so the error entry is removed first wherever it
        // landed; the numbers that remain must be in order.
        assertTrue(log.remove("error rx-io"));
        assertEquals("[1rx-io, 2rx-io, 3rx-io]", log.toString());
    }

    @Test
    public void errorsFromSourceFilterAndOnNextReachOnError() {
        List<String> errors = new CopyOnWriteArrayList<>();
        // A throw inside create becomes onError with that exception's message, and completion is
        // never logged.
        Observable.<Integer>create(s -> { throw new IllegalStateException("source"); })
                .subscribe(x -> { }, e -> errors.add(e.getMessage()), () -> errors.add("completed"));
        just123().filter(x -> { throw new IllegalStateException("filter"); })
                .subscribe(x -> { }, e -> errors.add(e.getMessage()), () -> errors.add("completed"));
        // Throwing from onNext on the first value ends the stream: 2 and 3 are not delivered and
        // completion is not logged, giving "onNext 1" only.
        just123().subscribe(x -> { throw new IllegalStateException("onNext " + x); },
                e -> errors.add(e.getMessage()), () -> errors.add("completed"));
        assertEquals("[source, filter, onNext 1]", errors.toString());
    }

    @Test
    public void serializedPublishSubjectDeliversOnlyLaterPostsOfTheTypeToAttachedSubscribers() {
        // PublishSubject passes items only to observers attached at the time, so "before anyone"
        // is lost.
        Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
        List<Object> early = new CopyOnWriteArrayList<>();
        List<Object> late = new CopyOnWriteArrayList<>();
        bus.onNext("before anyone");
        assertFalse(bus.hasObservers());
        // ofType drops 42 and the filter drops "a", whose length is 1, so this subscriber keeps
        // only "first" and "second".
        bus.ofType(String.class).filter(s -> s.length() > 1).subscribe(early::add);
        assertTrue(bus.hasObservers());
        bus.onNext("a");
        bus.onNext(42);
        bus.onNext("first");
        // Attached later, this subscriber gets only "second", because a PublishSubject does not
        // replay earlier items.
        bus.ofType(Object.class).subscribe(late::add);
        bus.onNext("second");
        assertEquals("[first, second]", early.toString());
        assertEquals("[second]", late.toString());
    }

    @Test
    public void unsubscribeStopsDeliveryAndDetachesFromTheSubject() {
        PublishSubject<String> subject = PublishSubject.create();
        List<String> got = new CopyOnWriteArrayList<>();
        // Unsubscribing through the ofType chain also removes the subscriber from the subject, as
        // hasObservers shows.
        Subscription subscription = subject.ofType(String.class).subscribe(got::add);
        subject.onNext("kept");
        subscription.unsubscribe();
        subject.onNext("dropped");
        assertEquals("[kept]", got.toString());
        assertTrue(subscription.isUnsubscribed());
        assertFalse(subject.hasObservers());
    }
}
