/*
 * Builds WeChat share messages and sends them through the caller's IWXAPI. Text and in-memory
 * images are sent at once on the calling thread. An image given by URL, and the thumbnails of
 * video, music and web page shares, are downloaded on a new thread with loadBitmap; the send is
 * then posted to the main thread through a static main-looper Handler. toThumbData scales
 * thumbnails to THUMB_SIZE on the longest side and encodes them as JPEG. Each request carries a
 * transaction string made of a type tag and the current time.
 */
package com.mitefen.store.wxapi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mitefen.store.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shares to WeChat (scene: SendMessageToWX.Req.WXSceneSession, WXSceneTimeline or
 * WXSceneFavorite). Images given by URL are downloaded on a background thread; the share itself is
 * sent on the main thread.
 */
public class WXShareHelper {

    /** Longest side of a thumbnail in pixels; WeChat takes thumbnails up to 64 KB. */
    private static final int THUMB_SIZE = 150;
    /**
     * Connect and read timeout for image downloads, in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void shareImage(int scene, IWXAPI api, Bitmap bitmap) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is made from the same bitmap, scaled, while the full bitmap goes into the
        // image object.
        message.thumbData = toThumbData(bitmap);
        send(scene, api, message, "img");
    }

    public static void shareText(int scene, IWXAPI api, String text) {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        // The description is set to the text as well as the text object itself.
        message.description = text;
        send(scene, api, message, "text");
    }

    /**
     * Downloads the image, then shares it as an image. Nothing is shared when it cannot be loaded.
     */
    public static void shareImageUrl(Context context, final int scene, final IWXAPI api, final String imageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download runs off the main thread. A null result ends the thread silently,
                // so the caller gets no signal of failure.
                final Bitmap bitmap = loadBitmap(imageUrl);
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            shareImage(scene, api, bitmap);
                        }
                    });
                }
            }
        }).start();
    }

    public static void shareVideo(Resources res, int scene, IWXAPI api, String title, String linkUrl, String description, String imageUrl) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = linkUrl;
        // Video and music keep the link in their own URL field, while the web page object takes it
        // in its constructor.
        shareWithThumb(res, scene, api, newMessage(video, title, description), imageUrl, "video");
    }

    public static void shareMusic(Resources res, int scene, IWXAPI api, String title, String linkUrl, String description, String imageUrl) {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = linkUrl;
        shareWithThumb(res, scene, api, newMessage(music, title, description), imageUrl, "music");
    }

    public static void shareWebpage(Resources res, int scene, IWXAPI api, String title, String linkUrl, String description, String imageUrl) {
        WXWebpageObject webpage = new WXWebpageObject(linkUrl);
        shareWithThumb(res, scene, api, newMessage(webpage, title, description), imageUrl, "webpage");
    }

    private static WXMediaMessage newMessage(WXMediaMessage.IMediaObject object, String title, String description) {
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.description = description;
        return message;
    }

    /**
     * The thumbnail is the image at imageUrl, or the app icon when that cannot be loaded.
     */
    private static void shareWithThumb(final Resources res, final int scene, final IWXAPI api, final WXMediaMessage message,
                                       final String imageUrl, final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fallback order is the downloaded image, then the app launcher icon; if both are
                // null the message goes without thumbnail data.
                Bitmap thumb = loadBitmap(imageUrl);
                if (thumb == null) {
                    thumb = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);
                }
                if (thumb != null) {
                    message.thumbData = toThumbData(thumb);
                }
                // Posted even when the download failed, so these shares are always sent.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        send(scene, api, message, type);
                    }
                });
            }
        }).start();
    }

    private static void send(int scene, IWXAPI api, WXMediaMessage message, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A type tag plus the time in milliseconds, for example "video" followed by the time, so
        // two shares in a row get different transaction strings.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    /** The bitmap scaled to THUMB_SIZE on its longest side, as JPEG bytes. */
    private static byte[] toThumbData(Bitmap bitmap) {
        // The scale fits the longest side to 150. A 600x400 bitmap gives 0.25 and a 150x100
        // thumbnail; a 50x50 one gives 3.0 and is scaled up to 150x150.
        float scale = (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The floor of 1 keeps very thin images valid: a 3000x4 bitmap gives a height of 0.2,
        // which would round to 0 but becomes 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 85; the compressed bytes are returned as they are.
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    /** Blocking; null for an empty URL or when the image cannot be loaded. */
    private static Bitmap loadBitmap(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // Any failure, such as a bad URL, a timeout or an HTTP error raised by getInputStream,
            // is caught below and gives null.
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            InputStream in = connection.getInputStream();
            try {
                // decodeStream gives null for data that is not an image, which callers treat like
                // a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure, after the stream has been closed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
