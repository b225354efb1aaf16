/*
 * Resolves each resource by name through getIdentifier in the app's own package on every call,
 * then reads the value where one is needed. An unknown name yields id 0. getLayout and getId
 * return that 0, while getString and getColor pass it on and fail with
 * Resources.NotFoundException.
 */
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

    /** The id of the layout resource with this name. */
    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /** The id of the view id resource with this name. */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** The colour value of the colour resource with this name. */
    public static int getColor(Context context, String name) {
        return context.getResources().getColor(context.getResources().getIdentifier(name, "color", context.getPackageName()));
    }
}
