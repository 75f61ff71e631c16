/*
 * Reads and writes strings, ints and booleans in a named private SharedPreferences file. Every
 * call looks the file up again through the context, so callers keep no handle.
 */
package com.unit.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in the private preferences file {@code file}.
 */
public class PrefsUtil {

    public static String getString(Context context, String file, String key, String defValue) {
        // A missing key yields defValue; a key stored under another type throws
        // ClassCastException.
        return prefs(context, file).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
