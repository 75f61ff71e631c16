/*
 * A thin string store over SharedPreferences with no expiry. Each getInstance call makes a new
 * wrapper over the same file.
 */
package com.brivotec.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide text settings, in the private preferences file "app_preferences". Values are written
 * at once, so they survive a restart that follows right after.
 */
public class AppPreferences {
    private static final String FILE = "app_preferences";

    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public void put(String key, String value) {
        // commit blocks the calling thread until the write finishes; its boolean success result is
        // ignored.
        prefs.edit().putString(key, value).commit();
    }

    /** The value, or null when none was put. */
    public String get(String key) {
        return prefs.getString(key, null);
    }
}
