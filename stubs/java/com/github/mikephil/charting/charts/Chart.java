// Stand-in for MPAndroidChart v2.1.3 (not served by any registry): the base chart view. It keeps
// what it is given, draws it plainly (no animation) and turns taps on entries into value-selected
// callbacks.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Touch: a tap selects the entry under it (a second tap on it, or a tap beside all entries,
 * clears the selection); with highlight-per-drag on, a move selects the entry nearest its x.
 * Normal View click handling (an OnClickListener) keeps working alongside. Text sizes are in dp.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    private final Legend legend = new Legend();
    private String description = "Description";
    private float descriptionTextSize = 9f;
    private int descriptionColor = Color.BLACK;
    private float descriptionX = Float.NaN;
    private float descriptionY = Float.NaN;
    private String noDataText = "No chart data available.";
    private MarkerView markerView;
    private OnChartValueSelectedListener selectionListener;
    private boolean highlightEnabled = true;
    private Highlight selected;
    private float downX;
    private float downY;
    private boolean tapCandidate;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
    }

    public void setData(T data) {
        // A null data is stored here and shows the no-data text; MPAndroidChart instead logs an
        // error and keeps its current data.
        mData = data;
        selected = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data (and the selection); the no-data text shows until new data is set. */
    public void clear() {
        mData = null;
        selected = null;
        invalidate();
    }

    /** No animation here: the chart is simply redrawn. */
    public void animateX(int durationMillis) {
        // durationMillis is ignored here, while MPAndroidChart reveals the data along x over that
        // many milliseconds.
        invalidate();
    }

    /** The x label at index, or null when there is none. */
    public String getXValue(int index) {
        // A negative index gives null here; MPAndroidChart checks only the upper bound, so a
        // negative index throws there.
        if (mData == null || index < 0 || index >= mData.getXValCount()) {
            return null;
        }
        return mData.getXVals().get(index);
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setDescriptionTextSize(float size) {
        // Any size is kept here, while MPAndroidChart limits the description text size to the
        // range 6 to 16.
        descriptionTextSize = size;
    }

    public void setDescriptionColor(int color) {
        descriptionColor = color;
    }

    /** Right end and baseline of the description text, in px. */
    public void setDescriptionPosition(float x, float y) {
        descriptionX = x;
        descriptionY = y;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
        if (!enabled) {
            selected = null;
        }
    }

    /** The selected entry, or null. */
    public Highlight getHighlight() {
        return selected;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected boolean hasEntries() {
        return mData != null && mData.getYValCount() > 0 && mData.getXValCount() > 0;
    }

    /** Works out the drawing area and scales for the current size and data; only called with entries. */
    protected abstract void calculateLayout();

    /** Draws axes, series and legend, after calculateLayout. */
    protected abstract void drawChart(Canvas canvas);

    /**
     * The entry drawn under (x, y), or null. With byXOnly the y position is ignored and the entry
     * nearest to x is taken.
     */
    protected abstract Highlight getHighlightAt(float x, float y, boolean byXOnly);

    /** Where the marker of h points to, {x, y} in px. */
    protected abstract float[] getMarkerPosition(Highlight h);

    /**
     * Child views are never laid out here, while MPAndroidChart's Chart lays every child out over
     * the chart's full bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        calculateLayout();
        drawChart(canvas);
        if (description != null && description.length() > 0) {
            textPaint.setColor(descriptionColor);
            textPaint.setTextSize(dp(descriptionTextSize));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            float x = Float.isNaN(descriptionX) ? getWidth() - getPaddingRight() - dp(8f) : descriptionX;
            float y = Float.isNaN(descriptionY) ? getHeight() - getPaddingBottom() - dp(8f) : descriptionY;
            canvas.drawText(description, x, y, textPaint);
        }
        Entry entry = selectedEntry();
        if (markerView != null && entry != null) {
            markerView.refreshContent(entry, selected);
            markerView.measureAndLayout();
            float[] pos = getMarkerPosition(selected);
            markerView.draw(canvas, pos[0], pos[1]);
        }
    }

    /** The selected entry, or null when nothing (valid) is selected. */
    protected Entry selectedEntry() {
        if (selected == null || mData == null) {
            return null;
        }
        DataSet<? extends Entry> set = mData.getDataSetByIndex(selected.getDataSetIndex());
        return set == null ? null : set.getEntryForXIndex(selected.getXIndex());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapCandidate = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    tapCandidate = false;
                }
                if (!tapCandidate && isHighlightPerDragEnabled() && hasEntries()) {
                    calculateLayout();
                    Highlight h = getHighlightAt(event.getX(), event.getY(), true);
                    if (h != null && !h.equals(selected)) {
                        select(h);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapCandidate && hasEntries()) {
                    calculateLayout();
                    Highlight h = getHighlightAt(event.getX(), event.getY(), false);
                    select(h == null || h.equals(selected) ? null : h);
                }
                tapCandidate = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tapCandidate = false;
                break;
            default:
                break;
        }
        return true;
    }

    protected boolean isHighlightPerDragEnabled() {
        return false;
    }

    /** Selects h (null clears the selection) and tells the listener. */
    private void select(Highlight h) {
        if (!highlightEnabled || mData == null) {
            return;
        }
        if (h != null) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled() || set.getEntryForXIndex(h.getXIndex()) == null) {
                return;
            }
        }
        if (h == null) {
            if (selected != null) {
                selected = null;
                if (selectionListener != null) {
                    selectionListener.onNothingSelected();
                }
                invalidate();
            }
            return;
        }
        selected = h;
        if (selectionListener != null) {
            selectionListener.onValueSelected(selectedEntry(), h.getDataSetIndex(), h);
        }
        invalidate();
    }
}
