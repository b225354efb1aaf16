/*
 * Writes debug-level logcat entries, either under the caller's tag or under the fixed tag wallet.
 */
package util;

import android.util.Log;

/**
 * Debug logging for the wallet fragments.
 */
public final class DebugLog {
    private static final String TAG = "wallet";

    private DebugLog() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
