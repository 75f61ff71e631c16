// Stand-in for xUtils 2 (not served by any registry): per-call display options of BitmapUtils, the
// images shown while loading and after a failure.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

/**
 * A drawable set here wins over a resource id set here; what this config leaves unset falls back
 * to the BitmapUtils defaults.
 */
public class BitmapDisplayConfig {
    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;
    private int loadingImage;
    private int loadFailedImage;

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }

    /** Drawable resource id shown while loading; 0 means unset. */
    public int getLoadingImage() {
        return loadingImage;
    }

    public void setLoadingImage(int resId) {
        this.loadingImage = resId;
    }

    /** Drawable resource id shown after a failure; 0 means unset. */
    public int getLoadFailedImage() {
        return loadFailedImage;
    }

    public void setLoadFailedImage(int resId) {
        this.loadFailedImage = resId;
    }
}
