/*
 * Reads and writes single string values in a private preferences file that is separate from the
 * account file.
 */
package com.loopeer.android.apps.freecall.util;

import android.content.Context;

/**
 * Small string settings kept in the app's shared preferences; a missing key reads as null.
 */
public class PropertiesUtils {

    private static final String PREFS_NAME = "freecall_properties";

    public static String get(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void set(Context context, String key, String value) {
        // apply writes in the background, and a null value removes the key.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
