/*
 * Decides whether a failed I/O call is tried again, and sleeps for a fixed delay before answering
 * yes. Exception classes are matched by subclass through two static sets that every instance
 * shares.
 */
package app.http;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.SSLException;

import util.DebugLog;

public class RetryPolicy {
    /**
     * Highest retryCount that may still retry; any larger count stops.
     */
    private final int maxRetries;
    private final int retryDelay;
    private static final HashSet retryableExceptions = new HashSet();
    private static final HashSet nonRetryableExceptions = new HashSet();

    static {
        retryableExceptions.add(UnknownHostException.class);
        retryableExceptions.add(SocketException.class);
        nonRetryableExceptions.add(InterruptedIOException.class);
        nonRetryableExceptions.add(SSLException.class);
    }

    public RetryPolicy(int maxRetry, int retryDelay) {
        this.maxRetries = maxRetry;
        this.retryDelay = retryDelay;
    }

    public boolean shouldRetry(IOException exp, int retryCount) {
        boolean retryFlag = false;
        // With maxRetries 3, counts 1 to 3 can retry and 4 stops. An exception is retried unless
        // it is an InterruptedIOException or SSLException, or a subclass such as
        // SocketTimeoutException, and is not also a listed retryable type.
        if (retryCount <= this.maxRetries) {
            retryFlag = this.isInstanceOf(retryableExceptions, exp) || !this.isInstanceOf(nonRetryableExceptions, exp);
        }
        DebugLog.log("aaa", "retryRequest is called ,retry flag is " + retryFlag);
        if (!retryFlag) {
            exp.printStackTrace();
        } else {
            // Blocks the calling thread for retryDelay milliseconds, so the caller can retry as
            // soon as this returns true.
            SystemClock.sleep(this.retryDelay);
        }

        return retryFlag;
    }

    protected boolean isInstanceOf(HashSet expTypes, Throwable exp) {
        Iterator iterator = expTypes.iterator();

        while (iterator.hasNext()) {
            Class type = (Class) iterator.next();
            if (type.isInstance(exp)) {
                return true;
            }
        }
        return false;
    }
}
