// Stand-in for xUtils 2 (not served by any registry): loads an image from an http(s) URL or a local
// file path on a background thread, scales it down to about the view's size and shows it (or hands
// it to a callback) on the main thread. Only a small in-memory cache is kept.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * display(...) must be called on the main thread. When a view is given a new uri before the
 * previous load ends (a recycled list row), the older result is dropped.
 */
public class BitmapUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BitmapUtils");
            t.setDaemon(true);
            return t;
        }
    });
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight() / 1024;
                }
            };
    /** The uri each view waits for; read and written on the main thread only. */
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

    private final Context context;
    private int defaultLoadingImage;
    private int defaultLoadFailedImage;

    public BitmapUtils(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** Drawable resource shown while loading; 0 for none. */
    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultLoadingImage = resId;
        return this;
    }

    /** Drawable resource shown after a failure; 0 for none. */
    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaultLoadFailedImage = resId;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null, null);
    }

    public <T extends View> void display(T container, String uri, BitmapDisplayConfig config) {
        display(container, uri, config, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    private <T extends View> void display(final T container, final String uri, BitmapDisplayConfig config,
                                          final BitmapLoadCallBack<T> callBack) {
        // The config is only handed on to the callback and never read here. The library's config
        // sets the drawables, maximum size and animation.
        final BitmapDisplayConfig displayConfig = config != null ? config : new BitmapDisplayConfig();
        final Drawable failed = drawable(defaultLoadFailedImage);
        if (TextUtils.isEmpty(uri)) {
            PENDING.remove(container);
            fail(container, uri, failed, callBack);
            return;
        }
        // Only this memory cache is looked up. The library also keeps a disk cache, which is
        // absent here, so DISK_CACHE is never reported and an image evicted from memory is fetched
        // or read again.
        Bitmap cached = CACHE.get(uri);
        if (cached != null) {
            PENDING.remove(container);
            complete(container, uri, cached, displayConfig, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        PENDING.put(container, uri);
        Drawable loading = drawable(defaultLoadingImage);
        if (loading != null) {
            setDrawable(container, loading);
        }
        final int width = container.getWidth();
        final int height = container.getHeight();
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = load(uri, width, height);
                } catch (IOException e) {
                    bitmap = null;
                } catch (RuntimeException e) {
                    bitmap = null;
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(PENDING.get(container))) {
                            return;
                        }
                        PENDING.remove(container);
                        if (result != null) {
                            CACHE.put(uri, result);
                            complete(container, uri, result, displayConfig, BitmapLoadFrom.URI, callBack);
                        } else {
                            fail(container, uri, failed, callBack);
                        }
                    }
                });
            }
        });
    }

    private <T extends View> void complete(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                           BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, config, from);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            ViewCompat.setBackground(container, new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private <T extends View> void fail(T container, String uri, Drawable failed, BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadFailed(container, uri, failed);
        } else if (container instanceof ImageView || failed != null) {
            setDrawable(container, failed);
        }
    }

    private static void setDrawable(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            ViewCompat.setBackground(container, drawable);
        }
    }

    private Drawable drawable(int resId) {
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    /**
     * Decodes at a power-of-two sample size that keeps the image at least as large as the target
     * (the view's size, or the screen's before layout). Returns null when the data is no image.
     */
    private Bitmap load(String uri, int width, int height) throws IOException {
        byte[] data;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try {
                if (conn.getResponseCode() >= 400) {
                    return null;
                }
                data = readAll(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
        } else {
            String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
            data = readAll(new FileInputStream(new File(path)));
        }
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
