/*
 * Gets the Vibrator service and returns quietly when the activity, the service or the vibrator is
 * missing. Otherwise it vibrates once for the given time at the default strength.
 */
package com.brivotec.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Haptic feedback. Needs the VIBRATE permission; does nothing on a device without a vibrator.
 */
public class FeedbackUtils {

    /** Vibrates for ms milliseconds. */
    public static void trigger(Activity activity, int ms) {
        if (activity == null) return;
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) return;
        // From API 26 the one-shot VibrationEffect is used; older systems take the plain duration
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(ms);
        }
    }
}
