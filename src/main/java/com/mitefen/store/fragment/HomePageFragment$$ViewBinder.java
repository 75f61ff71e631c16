/*
 * Wires HomePageFragment's annotated fields and its click handler to views in an inflated layout.
 * bind looks up each id in the source view, casts it to the field's type and stores it on the
 * fragment; it also attaches one click listener that forwards to go2AchievementsRank. unbind
 * clears those same fields so the fragment no longer holds its views. HomePageFragment reaches
 * this class through ButterKnife.bind(this, view) in onCreateView, so every field below is filled
 * before the fragment first touches it.
 */
package com.mitefen.store.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.mitefen.store.R;

public class HomePageFragment$$ViewBinder<T extends HomePageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: findRequiredView throws if the id is absent from source, and the quoted
   * text names the field or method in that error, so a layout missing any of these ids fails at
   * bind time rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart_finance_today, "field 'mTodayFinanceBarChart'");
    target.mTodayFinanceBarChart = finder.castView(view, R.id.chart_finance_today, "field 'mTodayFinanceBarChart'");
    view = finder.findRequiredView(source, R.id.chart_finance_monthly, "field 'mMonthFinanceLineChart'");
    target.mMonthFinanceLineChart = finder.castView(view, R.id.chart_finance_monthly, "field 'mMonthFinanceLineChart'");
    view = finder.findRequiredView(source, R.id.tv_home_achievements_champion, "field 'tvChampion'");
    target.tvChampion = finder.castView(view, R.id.tv_home_achievements_champion, "field 'tvChampion'");
    view = finder.findRequiredView(source, R.id.tv_home_appoint_rank, "field 'tvAppointRank'");
    target.tvAppointRank = finder.castView(view, R.id.tv_home_appoint_rank, "field 'tvAppointRank'");
    view = finder.findRequiredView(source, R.id.tv_daily_total, "field 'tvDailyTotal'");
    target.tvDailyTotal = finder.castView(view, R.id.tv_daily_total, "field 'tvDailyTotal'");
    view = finder.findRequiredView(source, R.id.tv_month_total, "field 'tvMonthTotal'");
    target.tvMonthTotal = finder.castView(view, R.id.tv_month_total, "field 'tvMonthTotal'");
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekbar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // The achievements row is not kept in a field; it only gets a DebouncingOnClickListener, which
    // drops repeat taps that arrive in quick succession before handing the view to
    // go2AchievementsRank.
    view = finder.findRequiredView(source, R.id.ll_home_achievements, "method 'go2AchievementsRank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.go2AchievementsRank(v);
      }
    });
  }

  /**
   * Only the eight view fields are reset to null; the click listener stays on the achievements row
   * view.
   */
  @Override public void unbind(T target) {
    target.mTodayFinanceBarChart = null;
    target.mMonthFinanceLineChart = null;
    target.tvChampion = null;
    target.tvAppointRank = null;
    target.tvDailyTotal = null;
    target.tvMonthTotal = null;
    target.seekBar = null;
    target.swipeRefreshLayout = null;
  }
}
