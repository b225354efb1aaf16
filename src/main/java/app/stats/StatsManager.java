/*
 * Static entry point that ends an entry's statistics by resetting the shared SessionInfo; the
 * context is not used.
 */
package app.stats;

import android.content.Context;

import app.session.SessionInfo;

/**
 * Statistics state kept per wallet entry.
 */
public final class StatsManager {

    private StatsManager() {
    }

    /** Ends an entry's statistics: the shared session info starts afresh for the next entry. */
    public static void clear(Context context) {
        SessionInfo.getInstance().reset();
    }
}
