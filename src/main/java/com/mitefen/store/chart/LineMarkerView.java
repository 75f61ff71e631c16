package com.mitefen.store.chart;

import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.c.e;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.d.o;
import com.mitefen.store.R;

/**
 * Custom implementation of the MarkerView.
 */
public class LineMarkerView extends e {

    private LineChart chart;
    private TextView contentView;

    public LineMarkerView(LineChart chart) {
        super(chart.getContext(), R.layout.marker_bottom);
        contentView = (TextView) findViewById(R.id.tvContent);
        this.chart = chart;
    }

    @Override
    public void a(o e, com.github.mikephil.charting.e.c highlight) {
        contentView.setText(chart.b(e.f()));
    }

    @Override
    public void a(Canvas canvas, float posX, float posY) {
        // The x offset is minus half the marker width, so this shifts posX right by that half
        // whenever the marker's left edge would fall left of the view. For example, width 100 and
        // posX 20 gives posX 70.
        if (getXOffset() + posX < 0){
            posX -= getXOffset();
        }
        // The given posY is ignored; the marker is always placed at the chart's measured height.
        super.a(canvas, ((posX - getXOffset()) > canvas.getWidth()) ? posX + getXOffset() : posX, chart.getMeasuredHeight());
    }

    @Override
    public int getXOffset() {
       // Minus half the width centres the marker on the point.
       return - (getWidth() / 2);
    }

    @Override
    public int getYOffset() {
       return -getHeight();
    }
}
