/*
 * Static helpers for bar charts. setupBarChart makes a chart display-only: no zoom, drag or
 * highlight, no legend or description, both value axes disabled and x labels at the bottom. Values
 * are drawn above each bar, and with the axes hidden these labels are the only readout. The
 * remaining methods read label arrays from resources.
 */
package com.mitefen.store.chart;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.mitefen.store.R;

public class BarChartHelper {
	
	public static void setupBarChart (BarChart mChart) {

		mChart.setDrawValueAboveBar(true);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		YAxis leftAxis = mChart.getAxisLeft();
		YAxis rightAxis = mChart.getAxisRight();

		leftAxis.setDrawGridLines(true);
		rightAxis.setDrawGridLines(true);

		mChart.getAxisLeft().setEnabled(false);
		mChart.getAxisRight().setEnabled(false);

		mChart.setDoubleTapToZoomEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setHighlightEnabled(false);
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);

        mChart.setDescription("");
        mChart.getLegend().setEnabled(false);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // The text shown while the chart has no data comes from resources, so it follows the app's
        // string resources.
        mChart.setNoDataText(mChart.getContext().getString(R.string.chart_no_data));
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);

	}
	 
	/**
	 * The returned arrays come straight from resources, so their length and order are set there
	 * rather than by the chart data.
	 */
	public static String[] getXAxisLabels (Context ctx) {
		return ctx.getResources().getStringArray(R.array.chart_x);
	}
	
	public static String[] getXAxisDaily (Context ctx) {
		return ctx.getResources().getStringArray(R.array.chart_x_daily);
	}
	
	public static String[] getItemDescs (Context ctx) {
		return ctx.getResources().getStringArray(R.array.chart_x_item_desc);
	}
	
	public static String[] getItemDescChildren (Context ctx) {
		return ctx.getResources().getStringArray(R.array.chart_x_item_desc_child);
	}

	public static String[] getBarLabels (Context ctx) {
		return ctx.getResources().getStringArray(R.array.chart_bar_labels);
	}
	
	 
}
