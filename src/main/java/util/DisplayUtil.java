/*
 * Converts dp to pixels with the display density; for example, 3 dp at density 1.5 is 4.5, which
 * rounds to 5 px.
 */
package util;

import android.content.Context;

/**
 * Screen size conversions.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** dp in whole pixels on this screen, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
