// Stand-in for MPAndroidChart v2.1.3 (not served by any registry): a ready-made colour list.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * COLORFUL_COLORS holds other colours than MPAndroidChart's list of that name, so bars set with it
 * are tinted differently.
 */
public class ColorTemplate {

    /** Five strong colours, one per bar when set with DataSet.setColors. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(230, 74, 25), Color.rgb(251, 140, 0), Color.rgb(253, 216, 53),
            Color.rgb(67, 160, 71), Color.rgb(30, 136, 229)
    };

    private ColorTemplate() {
    }
}
