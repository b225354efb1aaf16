/*
 * Static helper that applies the platform fade animations to the next activity transition.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** After starting a page from an activity, fades the new page in; other contexts are left alone. */
    public static void applyTransition(Context context) {
        // Only an Activity has overridePendingTransition, so an application or service context
        // gets the default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
