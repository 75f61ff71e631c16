// Stand-in for MPAndroidChart v2.1.3 (not served by any registry): the common part of bar and line
// charts: x slots, the left and right value axes, grid, labels and legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Every x label owns one slot of equal width. Each axis is scaled to the series that depend on it
 * (from 0, or from the lowest value when that is negative); an axis without series takes the
 * other axis's range. Zooming, dragging and scaling are not supported, so their setters only store.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawGridBackground = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean highlightPerDragEnabled = true;

    /** The area the series are drawn in, updated at every draw. */
    protected final RectF content = new RectF();
    private final float[] axisMin = new float[2];
    private final float[] axisMax = new float[2];
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat defaultFormat = new DecimalFormat("#,##0.#");

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    @Override
    protected boolean isHighlightPerDragEnabled() {
        return highlightPerDragEnabled;
    }

    /** Width of one x slot in px. */
    protected float slotWidth() {
        return content.width() / Math.max(1, mData.getXValCount());
    }

    /** Centre of the slot of xIndex, in px. */
    protected float xPosition(int xIndex) {
        return content.left + slotWidth() * (xIndex + 0.5f);
    }

    /** Pixel height of value on the given axis. */
    protected float yPosition(float value, YAxis.AxisDependency axis) {
        int i = axis == YAxis.AxisDependency.LEFT ? 0 : 1;
        float range = axisMax[i] - axisMin[i];
        return content.bottom - (value - axisMin[i]) / range * content.height();
    }

    protected String formatValue(DataSet<? extends Entry> set, float value) {
        ValueFormatter formatter = set.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value) : defaultFormat.format(value);
    }

    /** Draws the series into content. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void calculateLayout() {
        computeAxes();
        computeContent();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, 0);
        drawYAxis(canvas, axisRight, 1);
        drawXAxis(canvas);
        drawData(canvas);
        drawLegend(canvas);
    }

    private void computeAxes() {
        for (int i = 0; i < 2; i++) {
            axisMin[i] = Float.NaN;
            axisMax[i] = Float.NaN;
        }
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            int i = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? 0 : 1;
            for (Entry e : set.getYVals()) {
                axisMin[i] = Float.isNaN(axisMin[i]) ? e.getVal() : Math.min(axisMin[i], e.getVal());
                axisMax[i] = Float.isNaN(axisMax[i]) ? e.getVal() : Math.max(axisMax[i], e.getVal());
            }
        }
        for (int i = 0; i < 2; i++) {
            if (Float.isNaN(axisMin[i])) {
                axisMin[i] = axisMin[1 - i];
                axisMax[i] = axisMax[1 - i];
            }
            float min = Float.isNaN(axisMin[i]) ? 0f : Math.min(0f, axisMin[i]);
            float max = Float.isNaN(axisMax[i]) ? 0f : Math.max(0f, axisMax[i]);
            if (max - min <= 0f) {
                max = min + 1f;
            }
            YAxis axis = i == 0 ? axisLeft : axisRight;
            float range = max - min;
            axisMax[i] = max + range * axis.getSpaceTop() / 100f;
            axisMin[i] = min < 0f ? min - range * 0.1f : min;
        }
    }

    private boolean drawsOutsideLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private float axisLabelWidth(YAxis axis, int i) {
        textPaint.setTextSize(dp(10f));
        float width = 0f;
        for (int k = 0; k < axis.getLabelCount(); k++) {
            width = Math.max(width, textPaint.measureText(axisLabel(i, axis, k)));
        }
        return width;
    }

    private String axisLabel(int i, YAxis axis, int k) {
        // Labels are spread evenly from the axis minimum to its maximum, both ends included, so k
        // = 0 gives axisMin and the last k gives axisMax; MPAndroidChart instead rounds label
        // values to a readable interval.
        float value = axisMin[i] + (axisMax[i] - axisMin[i]) * k / (axis.getLabelCount() - 1);
        return defaultFormat.format(value);
    }

    private boolean xLabelsAt(boolean top) {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) {
            return false;
        }
        XAxis.XAxisPosition p = xAxis.getPosition();
        return p == XAxis.XAxisPosition.BOTH_SIDED
                || (top ? p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.TOP_INSIDE
                        : p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTTOM_INSIDE);
    }

    private void computeContent() {
        float gap = dp(8f);
        textPaint.setTextSize(dp(10f));
        float labelHeight = textPaint.getFontSpacing();
        float left = getPaddingLeft() + gap;
        float right = getWidth() - getPaddingRight() - gap;
        float top = getPaddingTop() + gap;
        float bottom = getHeight() - getPaddingBottom() - gap;
        if (drawsOutsideLabels(axisLeft)) {
            left += axisLabelWidth(axisLeft, 0) + dp(4f);
        }
        if (drawsOutsideLabels(axisRight)) {
            right -= axisLabelWidth(axisRight, 1) + dp(4f);
        }
        if (xLabelsAt(true)) {
            top += labelHeight;
        }
        if (xLabelsAt(false)) {
            bottom -= labelHeight;
        }
        if (getLegend().isEnabled()) {
            bottom -= labelHeight + dp(4f);
        }
        content.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
    }

    private void drawYAxis(Canvas canvas, YAxis axis, int i) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean left = i == 0;
        float x = left ? content.left : content.right;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        textPaint.setTextSize(dp(10f));
        textPaint.setColor(Color.BLACK);
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        textPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = left == outside ? x - dp(4f) : x + dp(4f);
        for (int k = 0; k < axis.getLabelCount(); k++) {
            float value = axisMin[i] + (axisMax[i] - axisMin[i]) * k / (axis.getLabelCount() - 1);
            float y = yPosition(value, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axisLabel(i, axis, k), labelX, y + textPaint.getTextSize() / 3f, textPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        List<String> labels = mData.getXVals();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            // When x labels are disabled, both the top and the bottom axis lines are drawn here,
            // whereas MPAndroidChart draws the lines named by the axis position whether or not
            // labels are shown.
            if (xLabelsAt(true) || !xLabelsAt(false)) {
                canvas.drawLine(content.left, content.top, content.right, content.top, paint);
            }
            if (xLabelsAt(false) || !xLabelsAt(true)) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            }
        }
        textPaint.setTextSize(dp(10f));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 0f;
        for (String label : labels) {
            widest = Math.max(widest, textPaint.measureText(label == null ? "" : label));
        }
        float needed = widest + xAxis.getSpaceBetweenLabels() * textPaint.measureText("h");
        int step = Math.max(1, (int) Math.ceil(needed / slotWidth()));
        for (int i = 0; i < labels.size(); i++) {
            float x = xPosition(i);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (i % step != 0 || labels.get(i) == null) {
                continue;
            }
            if (xLabelsAt(true)) {
                canvas.drawText(labels.get(i), x, content.top - textPaint.descent() - dp(2f), textPaint);
            }
            if (xLabelsAt(false)) {
                canvas.drawText(labels.get(i), x, content.bottom - textPaint.ascent() + dp(2f), textPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        Legend legend = getLegend();
        if (!legend.isEnabled()) {
            return;
        }
        textPaint.setTextSize(dp(10f));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float box = dp(8f);
        float gap = dp(6f);
        float total = 0f;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            total += box + gap + textPaint.measureText(label(set)) + gap * 2;
        }
        // The legend is always one row below the chart, and any position other than
        // BELOW_CHART_RIGHT or BELOW_CHART_CENTER starts it at the left edge, including the
        // positions MPAndroidChart places beside or inside the chart.
        float x;
        if (legend.getPosition() == Legend.LegendPosition.BELOW_CHART_RIGHT) {
            x = content.right - total;
        } else if (legend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER) {
            x = content.centerX() - total / 2f;
        } else {
            x = content.left;
        }
        float baseline = getHeight() - getPaddingBottom() - dp(8f);
        paint.setStyle(Paint.Style.FILL);
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, baseline - box, x + box, baseline, paint);
            x += box + gap;
            canvas.drawText(label(set), x, baseline, textPaint);
            x += textPaint.measureText(label(set)) + gap * 2;
        }
    }

    private static String label(DataSet<? extends Entry> set) {
        return set.getLabel() == null ? "" : set.getLabel();
    }
}
