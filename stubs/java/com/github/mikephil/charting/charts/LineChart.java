// Stand-in for MPAndroidChart v2.1.3 (not served by any registry): a line chart with optional point
// circles and cubic curves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Points sit at the centre of their x slot. A tap selects, in the column under it, the point of
 * the series whose line is nearest; the selection is marked by a vertical line.
 */
public class LineChart extends BarLineChartBase<LineData> {
    private final Path path = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float entryY(LineDataSet set, Entry e) {
        return yPosition(e.getVal(), set.getAxisDependency());
    }

    @Override
    protected void drawData(Canvas canvas) {
        Highlight h = getHighlight();
        if (h != null && selectedEntry() != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1f));
            // The selection line takes the series colour here, while MPAndroidChart draws it in
            // the set's own highlight colour.
            paint.setColor(mData.getDataSetByIndex(h.getDataSetIndex()).getColor());
            float x = xPosition(h.getXIndex());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            path.reset();
            float prevX = 0f;
            float prevY = 0f;
            for (int k = 0; k < entries.size(); k++) {
                float x = xPosition(entries.get(k).getXIndex());
                float y = entryY(set, entries.get(k));
                if (k == 0) {
                    path.moveTo(x, y);
                } else if (set.isDrawCubicEnabled()) {
                    // Both control points sit halfway between the two points, at their heights;
                    // MPAndroidChart instead works them out from the neighbouring points, scaled
                    // by the set's cubic intensity.
                    float mid = (prevX + x) / 2f;
                    path.cubicTo(mid, prevY, mid, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            paint.setStyle(Paint.Style.STROKE);
            // The line is always 1dp wide here, while MPAndroidChart strokes it with the set's
            // line width, 2.5dp by default.
            paint.setStrokeWidth(dp(1f));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                float radius = dp(set.getCircleSize());
                for (Entry e : entries) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(xPosition(e.getXIndex()), entryY(set, e), radius, paint);
                    paint.setColor(set.getCircleColorHole());
                    canvas.drawCircle(xPosition(e.getXIndex()), entryY(set, e), radius / 2f, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                textPaint.setTextSize(dp(set.getValueTextSize()));
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTextAlign(Paint.Align.CENTER);
                for (Entry e : entries) {
                    canvas.drawText(formatValue(set, e.getVal()), xPosition(e.getXIndex()),
                            entryY(set, e) - dp(set.getCircleSize()) - dp(3f), textPaint);
                }
            }
        }
    }

    @Override
    protected Highlight getHighlightAt(float x, float y, boolean byXOnly) {
        if (!byXOnly && !content.contains(x, y)) {
            return null;
        }
        int xIndex = (int) Math.floor((x - content.left) / slotWidth());
        xIndex = Math.max(0, Math.min(mData.getXValCount() - 1, xIndex));
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<LineDataSet> sets = mData.getDataSets();
        for (int j = 0; j < sets.size(); j++) {
            Entry e = sets.get(j).getEntryForXIndex(xIndex);
            if (e == null) {
                continue;
            }
            float distance = Math.abs(entryY(sets.get(j), e) - y);
            if (best == null || distance < bestDistance) {
                best = new Highlight(xIndex, j);
                bestDistance = distance;
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        LineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        return new float[]{xPosition(h.getXIndex()), entryY(set, set.getEntryForXIndex(h.getXIndex()))};
    }
}
