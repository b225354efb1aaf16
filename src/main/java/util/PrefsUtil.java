/*
 * Both methods open the named preferences file in private mode and pick the typed getter or setter
 * by instanceof, so a key must be read with the same type it was written with. put commits
 * asynchronously through apply.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a named preferences file; the value's class picks the type.
 */
public final class PrefsUtil {

    private PrefsUtil() {
    }

    /** Stores a String, Integer, Long or Boolean under key. */
    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type, such as Float or Double, is stored as its toString text, and a null
            // value is passed to putString as null.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** The value under key, of the same type as defaultValue, or defaultValue when none is stored. */
    public static Object get(Context context, String file, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        // A String or null default falls through to getString; a default of any other type fails
        // the cast with ClassCastException.
        return prefs.getString(key, (String) defaultValue);
    }
}
