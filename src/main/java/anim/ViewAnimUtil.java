/*
 * Static helpers, with no instances, that pass animation property changes straight through to a
 * View.
 */
package anim;

import android.view.View;

/**
 * View animation helpers of the pay screens.
 */
public final class ViewAnimUtil {

    private ViewAnimUtil() {
    }

    /** Sets the view's opacity, 0 (clear) to 1 (opaque). */
    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
