// Stand-in for MPAndroidChart v2.1.3 (not served by any registry): a line series.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * The fill colour and alpha are kept but not drawn, since nothing here turns filling on.
 */
public class LineDataSet extends DataSet<Entry> {
    private int circleColor = Color.rgb(66, 165, 245);
    private int circleColorHole = Color.WHITE;
    private float circleSize = 4f;
    private boolean drawCircles = true;
    private boolean drawCubic = false;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColorHole(int color) {
        circleColorHole = color;
    }

    public int getCircleColorHole() {
        return circleColorHole;
    }

    /** Circle radius in dp. */
    public void setCircleSize(float size) {
        // Kept in dp here, while MPAndroidChart converts it to px on set, so its getCircleSize
        // returns px.
        circleSize = size;
    }

    public float getCircleSize() {
        return circleSize;
    }

    /** The fill is not drawn. */
    public void setFillColor(int color) {
    }

    public void setFillAlpha(int alpha) {
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCubic(boolean enabled) {
        drawCubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return drawCubic;
    }
}
