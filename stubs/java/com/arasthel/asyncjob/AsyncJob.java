// Stand-in for AsyncJob (not served by any registry): runs a job on the main thread.
package com.arasthel.asyncjob;

import android.os.Handler;
import android.os.Looper;

public class AsyncJob {

    public interface OnMainThreadJob {
        void doInUIThread();
    }

    private AsyncJob() {
    }

    /** Runs the job at once when called on the main thread, else posts it to the main looper. */
    public static void doOnMainThread(final OnMainThreadJob job) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            job.doInUIThread();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    job.doInUIThread();
                }
            });
        }
    }
}
