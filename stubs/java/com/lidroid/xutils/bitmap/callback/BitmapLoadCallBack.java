// Stand-in for xUtils 2 (not served by any registry): the result of one BitmapUtils.display call,
// delivered on the main thread.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                         BitmapLoadFrom from);

    /** failedDrawable is the configured failure image, or null when none is set. */
    public abstract void onLoadFailed(T container, String uri, Drawable failedDrawable);
}
