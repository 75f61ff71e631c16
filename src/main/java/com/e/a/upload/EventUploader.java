/*
 * Queues tracking events as JSON text in per-app SharedPreferences and uploads them in compressed
 * batches by HTTP POST. A scheduled tick checks whether the app is in the foreground and asks for
 * a batch upload; after 20 seconds in the background it ends the session, forces an upload and
 * stops the monitor. Uploads run on one shared thread: load and sort the stored events, check the
 * network, the daily limit and the batch size, build a payload, send it, then add to the daily
 * count and delete what was sent. The daily count survives restarts in the "total" key, while
 * uploadEvent sends a single event at once without storing it.
 */
package com.e.a.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.e.a.device.ForegroundAppChecker;
import com.sdk.tracking.session.SessionTracker;
import com.sdk.tracking.session.TrackerManager;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventUploader {
    /** Where the batches are posted. */
    public static String uploadUrl = "https://apipool.example/APIPOOL/";
    /**
     * Static, so one checker is shared by every uploader; the first tick creates it.
     */
    private static ForegroundAppChecker foregroundChecker;
    public ScheduledExecutorService scheduler;
    /**
     * Handle of the repeating foreground check, cancelled by stop.
     */
    private ScheduledFuture scheduledTask;

    /**
     * Set to the send time whenever a payload is built.
     */
    private long lastTimestamp = -100L;

    /**
     * Static single thread, so batch uploads from every instance run one after another.
     */
    private static ExecutorService singleExecutor;
    /**
     * Used only by uploadEvent, whose one-off sends run in parallel with each other and with batch
     * uploads.
     */
    private static ExecutorService cachedExecutor;
    /**
     * Events counted as uploaded today; batch sends stop once it passes the tracker's maximum.
     */
    private int dailyUploadCount = 0;///本地统计信息

    private Context context = null;
    private String appKey = null;
    /**
     * Named after appKey, so each app key keeps its own event queue and counter.
     */
    private SharedPreferences prefs = null;
    private SharedPreferences getPrefs(){
        return prefs;
    }

    /**
     * Constructing an uploader starts its foreground monitor at once and restores today's upload
     * count from preferences.
     */
    public EventUploader(Context context, String appKey){
        this.appKey = appKey;
        this.context = context;
        prefs = context.getSharedPreferences(appKey, Context.MODE_PRIVATE);
        startSessionMonitor(context);

        // stop stores this value as "millis|count", for example "1700000000000|42".
        String savedTotal = getPrefs().getString("total", "");
        if ("".equals(savedTotal)) {//说明是第一次启动
            dailyUploadCount = 0;
        } else {
            //说明不是第一次启动，读取保存的时间和已上传数量
            String[] parts = savedTotal.split("\\|");
            //保存的日期早于今天，重新计数
            if (System.currentTimeMillis() / (1000 * 60 * 60 * 24) - Long.parseLong(parts[0]) / (1000 * 60 * 60 * 24) > 0) {
                // Day numbers come from integer division by 86,400,000 ms (UTC days): a saved
                // 1700000000000 is day 19675 and a current 1700100000000 is day 19677, so the
                // difference 2 resets the count.
                dailyUploadCount = 0;
            } else {
                // Same day, so counting continues from the saved value.
                dailyUploadCount = Integer.parseInt(parts[1]);
            }
        }
    }

    /**
     * Creates the shared single-thread executor on first use and reuses it afterwards.
     */
    private synchronized void initSingleExecutor() {
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
    }

    private synchronized void initCachedExecutor() {
        if (cachedExecutor == null) {
            cachedExecutor = Executors.newCachedThreadPool();
        }
    }

    public synchronized void startSessionMonitor(final Context context) {
        //定期检查应用是否在前台，并上传事件
        if(scheduler==null)
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first delay and the period are both getRetryCount seconds; with a fixed delay, the
        // next tick starts only after the previous one, including its 20-second sleep, has
        // returned.
        scheduledTask = scheduler.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                if (foregroundChecker == null) {
                    foregroundChecker = new ForegroundAppChecker(context);
                }
                // The app counts as in front when its package name appears in the checker's list
                // of foreground packages.
                if (!(foregroundChecker.getForegroundPackages().contains(context.getPackageName()))) {
                    //不在前台：等待一段时间后再次检查，决定会话结束还是继续
                    try {
                        TrackerManager.getInstance().getTracker().log("会话暂停");
                        TrackerManager.getInstance().recordStartTime();
                        //防止切换应用会话结束,
                        Thread.sleep(1000 * 20);
                        ///说明长时间不在前台了,本次会话结束了
                        if (!(foregroundChecker.getForegroundPackages().contains(context.getPackageName()))) {
                            // Still in the background after the wait: the previous session is
                            // closed, then a forced upload sends even a batch smaller than the
                            // batch size.
                            TrackerManager.getInstance().getTracker().finishPreviousSession(context);

                            uploadEvents(true);
                            TrackerManager.getInstance().getTracker().log("会话结束");

                            // Stopping is queued on this same single-thread scheduler instead of
                            // called here, so it runs after the current tick returns.
                            scheduler.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    stop();
                                }
                            }, 1, TimeUnit.SECONDS);

                        } else {
                            // Back in front within the wait, so the session goes on and only a
                            // normal batch-size upload is requested.
                            TrackerManager.getInstance().getTracker().log("会话继续");
                            TrackerManager.getInstance().recordStartTime();
                            uploadEvents(false);
                        }
                    } catch (Exception e) {
                        // Catching here keeps the repeating task alive, since an exception
                        // escaping run would cancel all later ticks.
                        e.printStackTrace();
                    }
                } else {
                    TrackerManager.getInstance().recordStartTime();
                    // Foreground tick: request a non-forced upload.
                    uploadEvents(false);
                }

            }

        }, TrackerManager.getInstance().getTracker().getRetryCount(), TrackerManager.getInstance().getTracker().getRetryCount(), TimeUnit.SECONDS);

    }

    /**
     * Saves today's count with the current time so the next construction can tell whether the day
     * has changed; cancel(false) lets a running tick finish, and the method returns false on every
     * path.
     */
    public synchronized boolean stop() {
        try {
            getPrefs().edit().putString("total", System.currentTimeMillis() + "|" + dailyUploadCount).commit();
            scheduledTask.cancel(false);
            scheduler.shutdown();
        } catch (Exception e) {
            TrackerManager.getInstance().getTracker().log("线程池关闭失败");
        }
        return false;
    }

    /**
     * Whole-list read-modify-write under the instance lock; the loaded list comes back sorted by
     * ts, so each save also rewrites the stored queue in ts order.
     */
    public synchronized void addEvent(EventRecord eventRecord) {

        List<EventRecord> events = loadEvents().get(appKey);
        if (events != null) {
            events.add(eventRecord);
            // Events are stored as their JSON text joined by "===".
            getPrefs().edit().putString("events", joinEvents(events, "===")).commit();
        }
    }


    private Map<String, String[]> loadRawEvents() {

        String records = context.getSharedPreferences(appKey, Context.MODE_PRIVATE).getString("events", "");
        // An empty value becomes an empty array, because split on "" would return one empty
        // string.
        String[] eventArray = (records.length() == 0) ? new String[0] : records.split("===");
        Map<String, String[]> appEvents = new Hashtable<String, String[]>(3);
        // appKey always maps to a non-null array here, so loadEvents always returns a map that
        // holds appKey.
        appEvents.put(appKey, eventArray);
        return appEvents;

    }

    public synchronized void removeEvents(Collection<EventRecord> eventList) {
        // Null or empty input returns without touching storage.
        if ((eventList == null) || (eventList.size() <= 0)) {
            return;
        }
        List<EventRecord> events = loadEvents().get(appKey);
        // The queue is reloaded and every stored event whose ts, et and sid match one in eventList
        // is removed, so events added after a batch was loaded stay queued; storage is rewritten
        // only if something was removed.
        if ((events != null) && (events.removeAll(eventList))) {
            getPrefs().edit().putString("events", joinEvents(events, "===")).commit();
            TrackerManager.getInstance().getTracker().log("本地数据删除成功");

        }

    }

    public Map<String, List<EventRecord>> loadEvents() {
        String[] eventArray = loadRawEvents().get(appKey);
        Map eventsByKey=null;
        if(eventArray!=null){
             List<EventRecord> eventList;
             eventList = new ArrayList<EventRecord>(eventArray.length);
            for (String eventStr : eventArray){
                try {
                    // Entries that fail to parse are skipped, and they drop out of storage the
                    // next time the list is saved.
                    eventList.add(new EventRecord(eventStr));
                } catch (JSONException e) {
                    // just ignore this event.
                }
            }

            Collections.sort(eventList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return  compareByTs((JSONObject) o1, (JSONObject) o2);
                }

                public int compareByTs(JSONObject first, JSONObject second) {
                    // A missing ts counts as -1 and sorts first; Collections.sort is stable, so
                    // events with equal ts keep their stored order.
                    return Long.compare(first.optLong("ts", -1L), second.optLong("ts", -1L));
                }
            });
           eventsByKey = new Hashtable(3);
            eventsByKey.put(appKey, eventList);
        }
        return eventsByKey;
    }
    /**
     * Turns each event into its JSON text and joins the texts.
     */
    static String joinEvents(List<EventRecord> events, String separator) {

        List texts=new ArrayList();
        for(EventRecord event:events){

            texts.add(event.toString());
        }
        return joinStrings(texts, separator);

    }
    /**
     * The separator goes only between items: ["a","b","c"] with "===" gives "a===b===c", and an
     * empty collection gives "". The result is null if building the string runs out of memory.
     */
    static String joinStrings(Collection<String> items, String separator) {

        StringBuilder builder = new StringBuilder();
        int i = 0;
        for (String str : items) {
            builder.append(str);
            i++;
            if (i < items.size())
                builder.append(separator);
        }
        String joined=null;
        try{
             joined = builder.toString();
        }catch(OutOfMemoryError e){
            e.printStackTrace();
        }

        return joined;
    }
    /**
     * Uploads queued here run one at a time on the shared single thread. When the network type is
     * SessionTracker.NETWORK_NONE the upload is skipped and events stay stored.
     */
    public void uploadEvents(final boolean force) {
        try {
            // submit returns at once, so callers, including the monitor tick, never wait on the
            // network.
            initSingleExecutor();

            singleExecutor.submit(new Runnable() {
                @Override
                public void run() {

                    try {
                        if(TrackerManager.getInstance().getTracker().getNetworkType()==SessionTracker.NETWORK_NONE){
                            TrackerManager.getInstance().getTracker().log("网络状态不佳|"+TrackerManager.getInstance().getTracker().getNetworkType());
                        }else{
                            // Snapshot of the stored queue, sorted by ts.
                            List<EventRecord> events = loadEvents().get(appKey);
                            if (events == null) {
                                TrackerManager.getInstance().getTracker().log("发送的应用出错");
                            } else {
                                if (events.size() > 0) {
                                    // The limit is checked before a batch is sent, so the count
                                    // can pass the maximum by up to one batch: with a maximum of
                                    // 1000, a count of 990 and 50 queued, the batch is sent and
                                    // the count becomes 1040, which blocks later batches that day.
                                    if (dailyUploadCount > TrackerManager.getInstance().getTracker().getMaxEvents()) {//超过每日上传限制就不发送
                                        TrackerManager.getInstance().getTracker().log("数据超过每日上传的限制：" + dailyUploadCount);
                                    } else {
                                        //非强制发送时，事件数量要达到批量大小才发送
                                        if (force || events.size()>= TrackerManager.getInstance().getTracker().getBatchSize()) {
                                            // The whole queue goes into one payload; with a batch
                                            // size of 10 and 12 queued events, all 12 are sent.
                                            JSONObject payload = buildPayload(appKey, events);
                                            if ((payload != null) && (sendPayload(payload))) {
                                                TrackerManager.getInstance().getTracker().log("上传数据成功");
                                                // The count grows only after the server confirms; a
                                                // failed send leaves the events stored for a later
                                                // tick.
                                                dailyUploadCount += events.size();
                                                removeEvents(events);
                                            }
                                        }
                                    }
                                }

                            }
                        }


                    } catch (Exception e) {
                        // Any failure inside the task is logged and the events stay stored.
                        TrackerManager.getInstance().getTracker().log("发送数据线程出错");
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures of submitting the task itself.
            TrackerManager.getInstance().getTracker().log("上传过程出错");

        }
    }

    /**
     * Shares the instance lock with addEvent and removeEvents, and returns null when the app keys
     * differ or any step throws, in which case the caller sends nothing.
     */
    private synchronized JSONObject buildPayload(String appKey, List<EventRecord> events) {
        JSONObject payload = null;
        try {
            payload = new JSONObject();
            SessionTracker tracker = TrackerManager.getInstance().getTracker();
            // Rejects events whose key differs from the app key the tracker currently reports.
            if (!(appKey.equals(tracker.getAppKey()))) {
                TrackerManager.getInstance().getTracker().log("发送的事件不属于本应用！");
                return null;
            }
            payload.put("sdkv", "v1.4.2");
            payload.put("sdk", "and");
            payload.put("did", tracker.getUserId());
            payload.put("cn", tracker.getChannel());
            payload.put("ak", tracker.getAppKey());
            // Process and thread ids of the building thread joined by a comma, for example
            // "12345,12360".
            payload.put("pid", android.os.Process.myPid() + "," + android.os.Process.myTid());

            if (TrackerManager.getInstance().getTracker().isDebugMode()) {
                payload.put("debug", 1);
            }
            // The cuid comes from the same preferences and is left out when absent.
            String cuid = getPrefs().getString("cuid", null);
            if (cuid != null) {
                payload.put("cuid", cuid);
            }

            lastTimestamp = System.currentTimeMillis();
            // Seconds with three decimals and a dot whatever the locale, for example 1700000000123 ms
            // becomes "1700000000.123".
            payload.put("ts", new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US)).format(lastTimestamp / 1000.0));
            payload.put("type", "statis");


            JSONArray data = new JSONArray();
            for (EventRecord eventRecord : events) {
                data.put(eventRecord);
            }

            // When this instance's key differs from the tracker's, its batch is deleted from
            // storage and nothing is sent.
            if (!(this.appKey.equals(tracker.getAppKey()))) {
                removeEvents(events);
                TrackerManager.getInstance().getTracker().log("要发送的不是本应用的数据");
                payload = null;
            } else {
                payload.put("data", data);
            }


        } catch (Exception e) {
            TrackerManager.getInstance().getTracker().log("数据组装出错" + e.getMessage());
            payload = null;
        }
        return payload;
    }

    /**
     * Returns true only for HTTP 200 with a JSON body whose return_code reads 0, and optInt also
     * gives 0 when that key is absent; every other outcome, including an exception, returns false.
     */
    private boolean sendPayload(JSONObject payload) {
        boolean isSent=false;
        HttpClient httpClient = new DefaultHttpClient();
        try {

            // HttpClient reads these two timeout parameters in milliseconds.
            httpClient.getParams().setParameter("http.connection.timeout", TrackerManager.getInstance().getTracker().getSessionTimeout());
            httpClient.getParams().setParameter("http.socket.timeout", TrackerManager.getInstance().getTracker().getEventTimeout());
            //上传地址
            HttpPost request = new HttpPost(uploadUrl);

            List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
            param.add(new BasicNameValuePair("method", "event_statis_srv.upload"));

            param.add(new BasicNameValuePair("compress", "1"));
            // The payload JSON is deflated, Base64-encoded, stripped of the line breaks
            // Base64.DEFAULT inserts every 76 characters, and then form-encoded as UTF-8.
            param.add(new BasicNameValuePair("event", Base64.encodeToString(compress(payload.toString().getBytes()), Base64.DEFAULT).replace("\r", "").replace("\n", "")));

            request.setEntity(new UrlEncodedFormEntity(param, "utf-8"));

            HttpResponse response = null;
            if (!(httpClient instanceof HttpClient)) {
                response = httpClient.execute(request);
            } else {
                response = HttpInstrumentation.execute(httpClient, request);
            }
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {

                // The body is read byte by byte; buffering keeps each read from going to the
                // socket.
                BufferedInputStream bis = new BufferedInputStream(response.getEntity().getContent());

                ByteArrayOutputStream bos = new ByteArrayOutputStream( 1024 );
                int ch;
                while( ( ch = bis.read() ) != -1 ) {
                    bos.write( ch );
                }
                JSONObject result = new JSONObject(bos.toString("UTF-8"));
                isSent = (result.optInt("return_code") == 0);
                if (isSent) {
                    return true;
                }
                TrackerManager.getInstance().getTracker().log("请求服务器失败，服务器响应码"+result.optInt("return_code"));

            }
        } catch (Exception e) {
            TrackerManager.getInstance().getTracker().log("连接服务器出错"+e);
        } finally {
            // closes the connection and its response stream
            httpClient.getConnectionManager().shutdown();
        }

        return false;
    }

    /**
     * Deflates with the default level; if deflating throws, the input bytes are returned
     * unchanged.
     */
    public byte[] compress( byte[] data ) {
        //压缩失败时返回原始数据
        byte[] output = data;
        Deflater deflater = new Deflater();
        deflater.reset();
        deflater.setInput( data );
        deflater.finish();

        ByteArrayOutputStream bos = new ByteArrayOutputStream( data.length );
        try {
            // One byte longer than the input, so the buffer is never empty even for zero-length
            // data; the loop drains it as often as needed until the deflater finishes.
            byte[] buf = new byte[data.length + 1];
            while ( !deflater.finished() ) {
                int i = deflater.deflate( buf );
                bos.write( buf, 0, i );
            }
            output = bos.toByteArray( );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }finally {
            try {
                bos.close();
            } catch( IOException e ) {
                e.printStackTrace( );
            }
        }
        // Releases the native memory held by the Deflater.
        deflater.end( );
        return output;
    }

    /**
     * One-off send on the cached pool: the event is never written to preferences, so it is not
     * counted toward the daily total, not removed later and not retried if the send fails.
     */
    public void uploadEvent(final EventRecord event) {
        final List events = new ArrayList(1);
        events.add(event);

        initCachedExecutor();

        cachedExecutor.submit(new Runnable() {
            @Override
            public void run() {
                JSONObject payload = buildPayload(appKey, events);
                if ((payload != null) && (sendPayload(payload))) {
                    TrackerManager.getInstance().getTracker().log("上传数据成功");
                }

            }
        });

    }

}
