/*
 * Schedules the launch intent through AlarmManager, then finishes the activity and kills the
 * process. The alarm lives in the system, so it still fires after the process is gone. With no
 * launch intent, nothing is scheduled and the app simply ends.
 */
package com.brivotec.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

/**
 * Restarts the app: the launch screen is scheduled to open after a delay, then the activity is
 * finished and the process ends.
 */
public class AppRestarter {

    public static void restart(Activity activity, int delayMs) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // The start comes from a PendingIntent outside any task, so it needs NEW_TASK, and
            // CLEAR_TASK drops the old screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            int flags = PendingIntent.FLAG_CANCEL_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pending = PendingIntent.getActivity(activity, 0, intent, flags);
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayMs, pending);
            }
        }
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
