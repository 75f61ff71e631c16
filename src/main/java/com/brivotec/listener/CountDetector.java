/*
 * Keeps count and lastTime between calls. lastTime starts at 0 and stop() sets it back to 0, so
 * the next start() almost always finds a gap above MAX_GAP and counts from 1.
 */
package com.brivotec.listener;

import android.os.SystemClock;

/**
 * Counts consecutive start() calls, e.g. taps, and reports the running count after each one. A
 * call more than 1.5 s after the previous one starts a new count at 1; stop() resets the count.
 */
public class CountDetector {
    private static final long MAX_GAP = 1500;

    private OnCountListener listener;
    private int count;
    private long lastTime;

    public void setListener(OnCountListener listener) {
        this.listener = listener;
    }

    public void start() {
        long now = SystemClock.elapsedRealtime();
        // Taps at 10000, 11000 and 13000 ms give 1, 2, then 1, because 2000 > 1500; a gap of
        // exactly 1500 keeps counting.
        if (now - lastTime > MAX_GAP) {
            count = 0;
        }
        lastTime = now;
        count++;
        if (listener != null) listener.onCount(count);
    }

    public void stop() {
        count = 0;
        lastTime = 0;
    }

    public interface OnCountListener {
        void onCount(int count);
    }
}
