/*
 * Robolectric tests of AndroidSchedulers.mainThread. Work observed on it is posted to the main
 * looper and runs only when the test idles that looper. Delayed actions keep their delay in the
 * looper's clock, and unsubscribing the worker drops actions still waiting.
 */
package rx.android.schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Scheduler;
import rx.Observable;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidSchedulersTest {

    @Test
    public void sourceRunsOnIoAndSignalsArriveInOrderOnTheMainLooper() throws Exception {
        List<String> log = new CopyOnWriteArrayList<>();
        CountDownLatch emitted = new CountDownLatch(1);
        // The source runs on an io thread and opens the latch after completing, so once await
        // returns, every signal has been posted but none delivered.
        Observable.<Integer>create(s -> {
            log.add(Looper.myLooper() == Looper.getMainLooper() ? "source on main" : "source off main");
            s.onNext(1);
            s.onNext(2);
            s.onCompleted();
            emitted.countDown();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                x -> log.add(x + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main")),
                e -> log.add("error"), () -> log.add("completed"));
        assertTrue(emitted.await(5, TimeUnit.SECONDS));
        // The test thread is the main looper's thread, so posted signals wait until idle() runs
        // them in order.
        assertEquals("[source off main]", log.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[source off main, 1 on main, 2 on main, completed]", log.toString());
    }

    @Test
    public void delayedActionsWaitTheirDelayAndUnsubscribeRemovesPendingOnes() {
        List<String> log = new CopyOnWriteArrayList<>();
        Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
        worker.schedule(() -> log.add("delayed"), 100, TimeUnit.MILLISECONDS);
        // 50 ms of looper time is short of the 100 ms delay; the next 60 ms reach 110 ms and run
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("[]", log.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals("[delayed]", log.toString());
        worker.schedule(() -> log.add("posted"));
        worker.schedule(() -> log.add("late"), 10, TimeUnit.MILLISECONDS);
        // Unsubscribing before the looper runs removes both the one posted for now and the 10 ms
        // one, so neither runs.
        worker.unsubscribe();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("[delayed]", log.toString());
    }
}
