// Stand-in for the in-house tracking SDK com.sdk.tracking (not served by any registry): starts the
// event uploader of com.e.a once and records the app's sessions through it.
package com.sdk.tracking.session;

import android.content.Context;

import com.e.a.device.AppInfo;
import com.e.a.upload.EventRecord;
import com.e.a.upload.EventUploader;

import org.json.JSONException;

/**
 * init starts one EventUploader for the app key of the manifest meta-data ZHUGE_APPKEY (channel
 * ZHUGE_CHANNEL). Without that meta-data nothing is started; later init calls do nothing more.
 * A session's start and end are stored as events {"et": "ss" or "se", "sid": the session's start,
 * "ts": the event's time}, both in seconds; its end uploads the stored events at once.
 */
public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();

    private final SessionTracker tracker = new SessionTracker();
    private boolean initialized;
    private EventUploader uploader;
    /** When the open session started, ms; 0 while none is open. */
    private long sessionOpened;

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
        uploader = new EventUploader(app, meta[0]);
        recordStartTime();
    }

    /** Marks now as the start of the current session, and opens a session when none is open. */
    public synchronized void recordStartTime() {
        long now = System.currentTimeMillis();
        if (sessionOpened == 0 && uploader != null) {
            sessionOpened = now;
            uploader.addEvent(sessionEvent("ss", now));
        }
        tracker.setSessionStart(now);
    }

    /** Closes the open session (SessionTracker.finishPreviousSession) and uploads its events. */
    synchronized void finishSession() {
        if (sessionOpened == 0) {
            return;
        }
        uploader.addEvent(sessionEvent("se", System.currentTimeMillis()));
        sessionOpened = 0;
        uploader.uploadEvents(true);
    }

    private EventRecord sessionEvent(String type, long millis) {
        EventRecord event = new EventRecord();
        try {
            event.put("et", type).put("sid", (int) (sessionOpened / 1000)).put("ts", (int) (millis / 1000));
        } catch (JSONException e) {
            tracker.log("event not built: " + e);
        }
        return event;
    }
}
