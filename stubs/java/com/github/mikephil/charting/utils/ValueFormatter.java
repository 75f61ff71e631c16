// Stand-in for MPAndroidChart v2.1.3 (not served by any registry): turns a drawn value into its
// text.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
