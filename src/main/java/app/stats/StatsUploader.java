/*
 * Eagerly created singleton that queues uploads on one daemon thread, so they run one after
 * another in call order without blocking the caller. Each task checks the StatLogCache part for
 * its type, builds the payload and posts it to the configured host's /mobile_stats path.
 */
package app.stats;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

import config.AppConfig;

/**
 * Sends the cached statistics to the wallet server, one upload at a time, off the calling thread.
 */
public final class StatsUploader {
    private static final StatsUploader instance = new StatsUploader();

    /**
     * A single thread keeps uploads in order. Because the thread is a daemon, the process can exit
     * while tasks are still queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "StatsUploader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private StatsUploader() {
    }

    public static StatsUploader getInstance() {
        return instance;
    }

    /**
     * Uploads the cached logs of a type, "normal_log" (sessions and events) or "crash_log"
     * (exceptions). Nothing is sent while that part of the cache is empty.
     */
    public void upload(final Context context, final String type) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                StatLogCache cache = StatLogCache.getInstance();
                // Every type other than "crash_log" is checked against the general part of the
                // cache.
                boolean empty = "crash_log".equals(type) ? cache.isExceptionsEmpty() : cache.isEmpty();
                if (empty) {
                    return;
                }
                // A null payload skips the post.
                JSONObject data = cache.buildSendData(context, type);
                if (data != null) {
                    FileUtil.postStats(context, AppConfig.getInstance(context).getHost() + "/mobile_stats",
                            data.toString(), type);
                }
            }
        });
    }

    /** Uploads both kinds of cached logs. */
    public void sendAll(Context context) {
        // Normal logs are queued before crash logs, so they are sent first.
        upload(context, "normal_log");
        upload(context, "crash_log");
    }
}
