/*
 * Turns a count of seconds written as text into a long, trimming spaces first; for example, " 42 "
 * gives 42 and "4.5" gives 0.
 */
package util;

import android.text.TextUtils;

public final class TimeParser {

    private TimeParser() {
    }

    /** A whole number of seconds given as text; empty or unreadable text counts as 0. */
    public static long parseSeconds(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
