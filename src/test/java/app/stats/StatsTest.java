/*
 * Robolectric tests of the stats pipeline against a local SteelServer with the wallet endpoints
 * registered, whose address reaches the code through the wallet.baseUrl system property.
 * SessionTracker writes page records into a cache file, StatLogCache holds events, sessions and
 * exceptions, StatsUploader sends them, and StatPrefs keeps the last uploaded body and the
 * experiment id. Work runs on background threads and on the main looper, so the tests poll with
 * waitFor, which drains the looper between checks. Reflection reaches the uploader's executor and
 * the tracker's handler so that tasks can be put in a set order.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.SteelServer;
import server.WalletStandIn;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    /**
     * Internal file where pages, sessions and events are cached before upload; the tests read it
     * directly to see what has been queued.
     */
    private static final String CACHE_FILE = "befe5b2c729481d3a0dea6748aaa7d98.json";

    private SteelServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which is then read back to build the base URL.
        server = SteelServer.start(0);
        WalletStandIn.register(server);
        System.setProperty("wallet.baseUrl", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property stops later tests from reaching a server that has already stopped.
        System.clearProperty("wallet.baseUrl");
    }

    /**
     * Polls for up to 15 s. Each round drains the main looper so that posted handler work runs,
     * then sleeps 20 ms so background threads can progress. The test fails on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private String cacheFile() {
        return FileUtil.readInternal(context, CACHE_FILE);
    }

    /**
     * Reads a private field; a null owner reads a static field, as with SessionTracker's handler.
     */
    private static Object field(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void pagesAreCachedAsSessionAndUploadedWithDeviceHeaderAfterTimeout() throws Exception {
        SessionTracker tracker = SessionTracker.getInstance();
        tracker.onPageStart(context, 1000, "home");
        tracker.onPageEnd(context, 1010, "home");      // under 20 ms: not recorded
        tracker.onPageStart(context, 2000, "pay");
        tracker.onPageEnd(context, 2500, "pay");
        // The pay visit lasted 500 ms, so unlike the 10 ms home visit it is written to the cache.
        waitFor(() -> cacheFile().contains("\"pay\""));
        assertFalse(cacheFile().contains("\"home\""));

        // A start 30 s after the last end opens a new session: the old one is uploaded.
        tracker.onPageStart(context, 32500, "home");
        waitFor(() -> StatPrefs.getInstance().getLastData(context).contains("\"pay\""));
        JSONObject sent = new JSONObject(StatPrefs.getInstance().getLastData(context));
        JSONArray sessions = sent.getJSONArray("session");
        assertEquals(1, sessions.length());
        JSONObject page = sessions.getJSONObject(0).getJSONArray("pages").getJSONObject(0);
        // The page duration is end minus start, 2500 - 2000 = 500. The session id is the session's
        // first page start, 2000.
        assertEquals(500, page.getLong("dim_page_dur"));
        assertEquals(2000, sessions.getJSONObject(0).getLong("dim_sess_id"));
        assertEquals(32, sent.getString("dim_cuid").length());
        // The server's answer flushed the cache file.
        waitFor(() -> !cacheFile().contains("\"pay\""));

        // Once the uploads the flush queued have run: a page started again before its end task
        // runs keeps both visits.
        ((ExecutorService) field(StatsUploader.class, "executor", StatsUploader.getInstance())).submit(() -> { }).get();
        // Blocking the tracker's handler on a latch keeps the end of the first home visit queued
        // while the next start is posted, so both tasks run only after countDown.
        CountDownLatch hold = new CountDownLatch(1);
        ((Handler) field(SessionTracker.class, "handler", null)).post(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
            }
        });
        tracker.onPageEnd(context, 32800, "home");
        tracker.onPageStart(context, 32900, "home");
        hold.countDown();
        tracker.onPageEnd(context, 33100, "home");
        // The first visit is 32800 - 32500 = 300 ms and the second is 33100 - 32900 = 200 ms; both
        // stay as separate records.
        waitFor(() -> cacheFile().contains("\"dim_page_dur\":200"));
        assertTrue(cacheFile().contains("\"dim_page_dur\":300"));
    }

    @Test
    public void savedCrashLogsLoadWholeEntriesAndTheirCopiesStayPrivate() throws Exception {
        StatLogCache cache = StatLogCache.getInstance();
        // Flushing first clears crash data left over from earlier tests.
        cache.flush(context, "crash_log");
        JSONArray saved = new JSONArray();
        // Thirty entries of roughly 250 characters each, well over 5 KB together, so loading has
        // to stop partway through.
        for (int i = 0; i < 30; i++) {
            saved.put(new JSONObject().put("dim_excep_time", System.currentTimeMillis())
                    .put("msg", "at com.baidu.wallet.Pay.run " + i + " " + "x".repeat(200)));
        }
        FileUtil.writeInternal(context, "baf6dbd265b64019b20884be93e10560.json", saved.toString(), false);
        cache.loadExceptionData(context);
        // External storage is marked mounted before the send data is built. The asserts then check
        // that no copy appears at that external path and that a wallet_log_crash_ file appears
        // among the internal files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JSONArray loaded = cache.buildSendData(context, "crash_log").getJSONArray("exception");
        cache.flush(context, "crash_log");
        // The first entries, whole, up to 5 KB.
        assertEquals(saved.getJSONObject(0).toString(), loaded.getJSONObject(0).toString());
        // Entries are taken whole, in order, until the next one would pass 5 * 1024 characters; at
        // about 250 characters each, somewhat under twenty fit.
        assertTrue(loaded.length() > 10 && loaded.toString().length() < 5 * 1024);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "c82c403505338808201aad86f8194734").exists());
        assertTrue(Arrays.stream(context.fileList()).anyMatch(name -> name.startsWith("wallet_log_crash_")));
    }

    @Test
    public void eventsAndExceptionsAreCachedWithinSizeLimitAndUploaded() throws Exception {
        StatLogCache cache = StatLogCache.getInstance();
        // putEvent writes to the cache file straight away, with no wait.
        cache.putEvent(context, "pay_click", "label", "value", 1L, 2L);
        assertTrue(cacheFile().contains("pay_click"));

        StringBuilder big = new StringBuilder("{\"dim_sess_id\":7,\"dim_sess_st_time\":7,\"x\":\"");
        for (int i = 0; i < 210 * 1024; i++) big.append('a');
        cache.addSession(context, big.append("\"}").toString());
        // A session of over 210 KB is not cached, so its marker never reaches the file.
        assertFalse(cacheFile().contains("\"dim_sess_id\":7"));

        cache.addException(new JSONObject().put("dim_excep_time", System.currentTimeMillis()).put("msg", "boom"));
        // The upload sends the queued exception; once the server answers, the in-memory exception
        // list is empty.
        StatsUploader.getInstance().upload(context, "crash_log");
        waitFor(() -> StatPrefs.getInstance().getLastData(context).contains("boom"));
        assertTrue(cache.isExceptionsEmpty());
    }

    @Test
    public void tokenCacheSendsAbTestRequestAndKeepsExperimentId() throws Exception {
        // init sends the A/B test request in the background; the experiment id is stored once the
        // reply arrives.
        TokenCache.getInstance().init(context);
        waitFor(() -> !StatPrefs.getInstance().getExperimentId(context).isEmpty());
        assertTrue(StatPrefs.getInstance().getExperimentId(context).matches("group_android_[AB]"));

        TokenCache.getInstance().setToken("t1", "3600");
        assertEquals("t1", TokenCache.getInstance().getToken());
        // An expiry of -1 seconds makes the new token already stale, so getToken returns an empty
        // string, not "t2".
        TokenCache.getInstance().setToken("t2", "-1");
        assertEquals("", TokenCache.getInstance().getToken());
    }
}
