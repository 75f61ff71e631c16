/*
 * A marker that shows the x-axis label of the highlighted entry. getXOffset centres it
 * horizontally on the point, and draw always passes the chart's measured height as the y position.
 * draw shifts the marker inward when centring would push it past either side of the canvas.
 */
package com.mitefen.store.chart;

import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.mitefen.store.R;

/**
 * Custom implementation of the MarkerView.
 */
public class LineMarkerView extends MarkerView {

    private LineChart chart;
    private TextView contentView;

    public LineMarkerView(LineChart chart) {
        super(chart.getContext(), R.layout.marker_bottom);
        contentView = (TextView) findViewById(R.id.tvContent);
        this.chart = chart;
    }

    @Override
    public void refreshContent(Entry e, com.github.mikephil.charting.highlight.Highlight highlight) {
        contentView.setText(chart.getXValue(e.getXIndex()));
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // For example, with a width of 80 and posX 10, 10 - 40 is below 0, so posX becomes 50 and
        // the marker starts at 10 instead of -30.
        if (getXOffset() + posX < 0){
            posX -= getXOffset();
        }
        super.draw(canvas, ((posX - getXOffset()) > canvas.getWidth()) ? posX + getXOffset() : posX, chart.getMeasuredHeight());
    }

    @Override
    public int getXOffset() {
       return - (getWidth() / 2);
    }

    @Override
    public int getYOffset() {
       return -getHeight();
    }
}
