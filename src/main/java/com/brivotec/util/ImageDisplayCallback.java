/*
 * Writes each result straight into the ImageView and ignores the uri, the display config and where
 * the bitmap came from. AvatarImageCallback and BackgroundImageCallback extend it and replace only
 * onLoadFailed, so they share this success path.
 */
package com.brivotec.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * Shows a loaded image. When there is none, the configured failure image is shown, or nothing
 * when none is set, so a reused list row does not keep the image of an earlier row.
 */
public class ImageDisplayCallback extends BitmapLoadCallBack<ImageView> {

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                BitmapLoadFrom from) {
        container.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable failedDrawable) {
        container.setImageDrawable(failedDrawable);
    }
}
