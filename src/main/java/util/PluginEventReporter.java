/*
 * Builds and immediately shows a short-duration Toast; Toast needs a thread with a Looper,
 * normally the main thread.
 */
package util;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user about a wallet event with a short toast.
 */
public final class PluginEventReporter {

    private PluginEventReporter() {
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
