/*
 * Writes to logcat at verbose, debug, info or error level. Each one-argument form uses the tag
 * "Logger", and tag() substitutes the same tag for null.
 */
package com.unit.common.util;

import android.util.Log;

/**
 * android.util.Log with a default tag. Null tags and messages are allowed.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives null.
        Log.v(tag(tag), String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    private static String tag(String tag) {
        return tag != null ? tag : TAG;
    }
}
