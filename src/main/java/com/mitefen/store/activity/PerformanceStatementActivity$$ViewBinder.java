/*
 * Connects the seven views PerformanceStatementActivity uses to its fields: bind looks up each one
 * by resource id as a required view and casts it to the field's type, and unbind sets every one of
 * those fields to null.
 */
package com.mitefen.store.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mitefen.store.R;

public class PerformanceStatementActivity$$ViewBinder<T extends com.mitefen.store.activity.PerformanceStatementActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the field name in its description, so a layout without the id fails with
    // that field named; the lookups are independent of each other, so their order does not matter.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.et_calendar_from, "field 'etCalendarFrom'");
    target.etCalendarFrom = finder.castView(view, R.id.et_calendar_from, "field 'etCalendarFrom'");
    view = finder.findRequiredView(source, R.id.et_calendar_to, "field 'etCalendarTo'");
    target.etCalendarTo = finder.castView(view, R.id.et_calendar_to, "field 'etCalendarTo'");
    view = finder.findRequiredView(source, R.id.tree_view, "field 'mTreeNodeView'");
    target.mTreeNodeView = finder.castView(view, R.id.tree_view, "field 'mTreeNodeView'");
    // The chart field is filled from chart_finance_today, an id whose name differs from the
    // field's.
    view = finder.findRequiredView(source, R.id.chart_finance_today, "field 'mBarChart'");
    target.mBarChart = finder.castView(view, R.id.chart_finance_today, "field 'mBarChart'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.radio_group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'totalMoney'");
    target.totalMoney = finder.castView(view, R.id.total_money, "field 'totalMoney'");
  }

  @Override 
  public void unbind(T target) {
    target.mToolbar = null;
    target.etCalendarFrom = null;
    target.etCalendarTo = null;
    target.mTreeNodeView = null;
    target.mBarChart = null;
    target.mRadioGroup = null;
    target.totalMoney = null;
  }
}
