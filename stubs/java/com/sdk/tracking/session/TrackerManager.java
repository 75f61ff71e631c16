// Stand-in for the in-house tracking SDK com.sdk.tracking (not served by any registry): starts the
// event uploader of com.e.a once and keeps the session's start time.
package com.sdk.tracking.session;

import android.content.Context;

import com.e.a.device.AppInfo;
import com.e.a.upload.EventUploader;

/**
 * init starts one EventUploader for the app key of the manifest meta-data ZHUGE_APPKEY (channel
 * ZHUGE_CHANNEL). Without that meta-data nothing is started; later init calls do nothing more.
 */
public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();

    private final SessionTracker tracker = new SessionTracker();
    private boolean initialized;
    private EventUploader uploader;

    private TrackerManager() {
    }

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public SessionTracker getTracker() {
        return tracker;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String[] meta = AppInfo.getAppMetaData(app);
        if ("null".equals(meta[0]) || meta[0].length() == 0) {
            tracker.log("no ZHUGE_APPKEY, uploader not started");
            return;
        }
        tracker.setup(app, meta[0], meta[1]);
        recordStartTime();
        uploader = new EventUploader(app, meta[0]);
    }

    /** Makes sure init has run and marks the app as active now. */
    public void resume(Context context) {
        init(context);
        recordStartTime();
    }

    /** Marks now as the start of the current session. */
    public void recordStartTime() {
        tracker.setSessionStart(System.currentTimeMillis());
    }
}
