/*
 * Configures a line chart to be read through its description and marker rather than by zooming,
 * and links it with a SeekBar so that touches on either one are also sent to the other.
 * setupLineChart styles the axes and background and installs a one-time layout hook that sets the
 * marker and places the description. It also writes the selected value into the description,
 * cross-forwards touch events and finally puts the bar at half its maximum. styleLineDataSet
 * applies the shared colours and cubic curves to each data set in a LineData.
 */
package com.mitefen.store.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mitefen.store.R;

public class LineChartHelper {
	
	public static void setupLineChart(final LineChart chart, final SeekBar bar) {
		final Resources resources = chart.getContext().getResources();

		chart.animateX(2000);
		chart.getLegend().setEnabled(false);
		chart.setDescriptionTextSize(12f);
		chart.setDescriptionColor(resources.getColor(R.color.text_120));
		chart.setDescription("");
		// This waits for the first layout because the description is placed from the chart's
		// measured width, which is zero before layout. The listener removes itself, so it runs
		// once. Before API 16 the removal method has the older name removeGlobalOnLayoutListener.
		chart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
		{
            @Override
            public void onGlobalLayout() {
                LineMarkerView mv = new LineMarkerView(chart);
                chart.setMarkerView(mv);
                // x is the measured width minus the text_18 dimension and y is the text_16
                // dimension; for example, a width of 1080 px with text_18 at 36 px gives x 1044.
                chart.setDescriptionPosition(chart.getMeasuredWidth() - resources.getDimensionPixelSize(R.dimen.text_18), resources.getDimensionPixelSize(R.dimen.text_16));
                ViewTreeObserver obs = chart.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }

            }
        });

		XAxis xAxis = chart.getXAxis();
		xAxis.setSpaceBetweenLabels(4);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);

		chart.setLongClickable(false);

		chart.getAxisRight().setEnabled(false);

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setDrawGridLines(true);
		leftAxis.setDrawAxisLine(false);
		// Forces exactly four labels on the left axis, spaced evenly between its minimum and
		// maximum.
		leftAxis.setLabelCount(4, true);
		leftAxis.setDrawLabels(true);
		// Leaves 10% headroom above the highest value.
		leftAxis.setSpaceTop(10f);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

		chart.setNoDataText(chart.getContext().getString(R.string.chart_no_data));
		chart.setScaleXEnabled(false);
		chart.setScaleYEnabled(false);

		chart.setBackgroundColor(Color.WHITE);
		chart.setDrawGridBackground(false);

		chart.setHighlightPerDragEnabled(true);

		chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry entry, int dataSetIndex, com.github.mikephil.charting.highlight.Highlight highlight) {
				// Formats the number from entry.getVal() with one decimal after a yen sign, for example
				// 12.34 becomes ¥12.3. Clearing the selection clears the text.
				chart.setDescription(String.format("¥%.1f", entry.getVal()));
			}

			@Override
			public void onNothingSelected() {
				 chart.setDescription("");
			}
		});

		// Only MOVE and UP are forwarded, so a press starts on the touched view alone, and
		// returning false lets each view still handle its own event. No loop occurs, because
		// calling onTouchEvent directly skips the other view's OnTouchListener, which Android runs
		// only from dispatchTouchEvent.
		bar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					chart.onTouchEvent(event);
					break;
				case MotionEvent.ACTION_UP:
					chart.onTouchEvent(event);
					break;

				default:
					break;
				}
				return false;
			}
		});

		chart.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					bar.onTouchEvent(event);
					break;
				case MotionEvent.ACTION_UP:
					bar.onTouchEvent(event);
					break;
				default:
					break;
				}
				return false;
			}
		});
		// Starts the bar in the middle, for example 50 for a maximum of 100; odd maxima round
		// down, so 99 gives 49.
		bar.setProgress(bar.getMax() / 2);
	}
	
	/**
	 * Every data set inside lineData gets the same left axis and the same colours.
	 */
	public static void styleLineDataSet(Context context, LineData lineData) {
		// Value labels are off, so a value is read from the description that setupLineChart's
		// selection listener sets.
		lineData.setDrawValues(false);
		for (LineDataSet set : lineData.getDataSets()) {
			set.setAxisDependency(YAxis.AxisDependency.LEFT);
			set.setColor(context.getResources().getColor(R.color.common_yellow_light));
			set.setCircleColorHole(context.getResources().getColor(R.color.white));
			set.setCircleColor(context.getResources().getColor(R.color.common_yellow_light));
			set.setCircleSize(2f);
			set.setFillColor(context.getResources().getColor(R.color.common_yellow_light));
			set.setDrawCircles(true);
			// Fill alpha is out of 255, so 180 is about 70% opaque.
			set.setFillAlpha(180);
			set.setDrawCubic(true);
		}
	}

}
