/*
 * Keeps string values in SharedPreferences, each with a companion "<key>.expires_at" entry that
 * holds the expiry in epoch milliseconds. put writes both entries together, and get checks the
 * clock and deletes both once the time has passed. Each getInstance call makes a new wrapper over
 * the same file.
 */
package com.brivotec.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text values that expire, kept in the private preferences file "cache_helper".
 */
public class CacheHelper {
    private static final String FILE = "cache_helper";
    private static final String EXPIRY_SUFFIX = ".expires_at";

    private final SharedPreferences prefs;

    private CacheHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static CacheHelper getInstance(Context context) {
        return new CacheHelper(context);
    }

    /** Keeps value under key for the next seconds seconds. */
    public void put(String key, String value, int seconds) {
        prefs.edit()
                .putString(key, value)
                .putLong(key + EXPIRY_SUFFIX, System.currentTimeMillis() + seconds * 1000L)
                .apply();
    }

    /** The value kept under key, or null when there is none or it has expired. */
    public String get(String key) {
        if (!prefs.contains(key)) return null;
        // A missing expiry entry reads as 0 and so always counts as expired.
        if (System.currentTimeMillis() >= prefs.getLong(key + EXPIRY_SUFFIX, 0)) {
            prefs.edit().remove(key).remove(key + EXPIRY_SUFFIX).apply();
            return null;
        }
        return prefs.getString(key, null);
    }
}
