/*
 * Lists the package names running at foreground importance by asking ActivityManager for its
 * running processes. It keeps no state beyond the context and never returns null.
 */
package com.e.a.device;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which packages run in the foreground. From Android 5.1 on, only this app's own processes are
 * listed, which is all the uploader asks about.
 */
public class ForegroundAppChecker {
    private final Context context;

    public ForegroundAppChecker(Context context) {
        // Holds the application context when there is one, so a screen passed in is not held;
        // otherwise the given context is used.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The packages of the running processes of foreground importance; empty when none. */
    public Collection<String> getForegroundPackages() {
        Set<String> packages = new HashSet<String>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager and a null process list both lead to the empty set.
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null) {
                    // One process can carry several packages; the set drops any package seen
                    // twice.
                    packages.addAll(Arrays.asList(process.pkgList));
                }
            }
        }
        return packages;
    }
}
