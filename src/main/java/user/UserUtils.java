/*
 * Reads the signed-in user's id from the shared AccountManager instance every time it is asked.
 */
package user;

import android.content.Context;

import app.plugin.AccountManager;

/**
 * The signed-in wallet user.
 */
public final class UserUtils {

    private UserUtils() {
    }

    /** The signed-in user's id, or null when no user is signed in. */
    public static String getUserId(Context context) {
        return AccountManager.getInstance().getUid();
    }
}
