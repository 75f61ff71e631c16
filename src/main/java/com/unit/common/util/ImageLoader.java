/*
 * Makes xUtils BitmapUtils instances under the app's own type. The constructor is private, so
 * getInstance, which builds a new loader on each call, is the only way in.
 */
package com.unit.common.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * The app's image loader. Each getInstance gives a new loader, so default images configured by
 * one caller do not show up at another; the loaded bitmaps are cached for all of them.
 */
public class ImageLoader extends BitmapUtils {

    private ImageLoader(Context context) {
        super(context);
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }
}
