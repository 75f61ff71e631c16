// Stand-in for the in-house tracking SDK com.sdk.tracking (not served by any registry): the
// settings and session state that com.e.a.upload.EventUploader reads.
package com.sdk.tracking.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.UUID;

/**
 * Settings are plain fields with fixed values. The user id is a random id made once per install
 * and kept in the preferences "tracking_session"; it is no device identifier.
 */
public class SessionTracker {
    static final String TAG = "SessionTracker";
    /** What getNetworkType() returns without a connection. */
    public static final int NETWORK_NONE = -100;

    private int retryCount = 30;
    private int batchSize = 10;
    private int maxEvents = 500;
    private int sessionTimeout = 30000;
    private int eventTimeout = 30000;
    private boolean debugMode = false;
    private volatile Context context;
    private volatile String appKey = "";
    private volatile String channel = "";
    private volatile String userId = "";
    private volatile long sessionStart;

    /** Binds the tracker to the app and its key and channel; called once by TrackerManager.init. */
    void setup(Context context, String appKey, String channel) {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
        SharedPreferences prefs = context.getSharedPreferences("tracking_session", Context.MODE_PRIVATE);
        String id = prefs.getString("uid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uid", id).apply();
        }
        userId = id;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    /** Ends the session that started at the last recorded start time; TrackerManager records its end. */
    public void finishPreviousSession(Context context) {
        long start = sessionStart;
        if (start > 0) {
            log("session finished after " + (System.currentTimeMillis() - start) / 1000 + " s");
        }
        sessionStart = 0;
        TrackerManager.getInstance().finishSession();
    }

    void setSessionStart(long millis) {
        sessionStart = millis;
    }

    /** Seconds between two checks of the upload monitor (its first delay too); always above 0. */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * The active network's ConnectivityManager type, or NETWORK_NONE when not connected (or when
     * ACCESS_NETWORK_STATE is not granted).
     */
    public int getNetworkType() {
        Context ctx = context;
        if (ctx == null) {
            return NETWORK_NONE;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info.getType() : NETWORK_NONE;
        } catch (SecurityException e) {
            return NETWORK_NONE;
        }
    }

    /** Most events uploaded per day. */
    public int getMaxEvents() {
        return maxEvents;
    }

    /** Least number of stored events for an upload that is not forced. */
    public int getBatchSize() {
        return batchSize;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /** HTTP connect timeout, ms. */
    public int getSessionTimeout() {
        return sessionTimeout;
    }

    /** HTTP read timeout, ms. */
    public int getEventTimeout() {
        return eventTimeout;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }
}
