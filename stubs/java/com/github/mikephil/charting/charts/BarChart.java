// Stand-in for MPAndroidChart v2.1.3 (not served by any registry): a bar chart; several series are
// drawn side by side in each x slot.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Within a slot the bars share the width left after the first series' bar space. Entry i of a
 * series is painted with that series' colour i (colours cycle). A tap anywhere in a bar's column
 * selects the bar.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawValueAboveBar = true;
    private final RectF bar = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Bounds of the bar of series setIndex at xIndex, into out. */
    private void barBounds(int setIndex, BarEntry e, RectF out) {
        List<BarDataSet> sets = mData.getDataSets();
        float slot = slotWidth();
        // Only the first series' bar space divides a slot, and no space is left between groups of
        // several series, unlike MPAndroidChart, whose BarData adds a group space.
        float space = slot * Math.max(0f, Math.min(100f, sets.get(0).getBarSpacePercent())) / 100f;
        float width = (slot - space) / sets.size();
        float left = content.left + slot * e.getXIndex() + space / 2f + width * setIndex;
        BarDataSet set = sets.get(setIndex);
        float top = yPosition(Math.max(0f, e.getVal()), set.getAxisDependency());
        float bottom = yPosition(Math.min(0f, e.getVal()), set.getAxisDependency());
        out.set(left, top, left + width, bottom);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<BarDataSet> sets = mData.getDataSets();
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int j = 0; j < sets.size(); j++) {
            BarDataSet set = sets.get(j);
            List<BarEntry> entries = set.getYVals();
            for (int k = 0; k < entries.size(); k++) {
                BarEntry e = entries.get(k);
                barBounds(j, e, bar);
                paint.setColor(set.getColor(k));
                canvas.drawRect(bar, paint);
            }
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            for (BarEntry e : entries) {
                barBounds(j, e, bar);
                float y = e.getVal() >= 0f
                        ? (drawValueAboveBar ? bar.top - dp(4f) : bar.top - textPaint.ascent() + dp(2f))
                        : (drawValueAboveBar ? bar.bottom - textPaint.ascent() + dp(4f) : bar.bottom - dp(2f));
                canvas.drawText(formatValue(set, e.getVal()), bar.centerX(), y, textPaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightAt(float x, float y, boolean byXOnly) {
        if (!byXOnly && !content.contains(x, y)) {
            return null;
        }
        List<BarDataSet> sets = mData.getDataSets();
        int xIndex = (int) Math.floor((x - content.left) / slotWidth());
        for (int j = 0; j < sets.size(); j++) {
            BarEntry e = sets.get(j).getEntryForXIndex(xIndex);
            if (e == null) {
                continue;
            }
            barBounds(j, e, bar);
            if (x >= bar.left && x < bar.right) {
                return new Highlight(xIndex, j);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        BarEntry e = mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
        barBounds(h.getDataSetIndex(), e, bar);
        return new float[]{bar.centerX(), bar.top};
    }
}
