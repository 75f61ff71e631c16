// Stand-in for MPAndroidChart v2.1.3 (not served by any registry): one bar value at one x index.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
