// Stand-in for xUtils 2 (not served by any registry): per-call display options of BitmapUtils. The
// app sets none, so the BitmapUtils defaults apply.
package com.lidroid.xutils.bitmap;

/**
 * Empty here; the library's class carries drawable, size and animation options.
 */
public class BitmapDisplayConfig {
}
