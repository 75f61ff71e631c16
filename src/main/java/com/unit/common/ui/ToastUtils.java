/*
 * Shows short or long toasts from a string or a string resource; every path ends in toast(), which
 * checks the context and the text before showing anything.
 */
package com.unit.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts with the application context, so a closed screen does not matter. A null context (a
 * detached fragment) or empty text shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The context is checked here as well, because getString would otherwise be called on null.
     */
    public static void show(Context context, int resId) {
        if (context != null) toast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String text) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        if (context != null) toast(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    private static void toast(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) return;
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
