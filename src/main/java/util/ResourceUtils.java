package util;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The text of the string resource with this name. */
    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
