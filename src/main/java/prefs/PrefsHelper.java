/*
 * Reads and writes boolean flags in the private "prefs_helper" file, which is opened again on each
 * call; a key that was never written reads as false, and writes are applied asynchronously.
 */
package prefs;

import android.content.Context;

/**
 * Static boolean flags kept in one SharedPreferences file (MainActivity's "FIRST_TIME").
 */
public class PrefsHelper {
    private static final String PREFS_NAME = "prefs_helper";

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
