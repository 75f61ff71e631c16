package com.brivotec.image;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Display options of one image load. What it leaves unset comes from the loader's defaults
 * (configDefaultLoadingImage / configDefaultLoadFailedImage).
 */
public class ImageOptions extends BitmapDisplayConfig {
}
