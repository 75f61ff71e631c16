/*
 * Copies four views from the fragment's layout into its fields and clears them again. bind looks
 * up each id with findRequiredView, casts the view to the field's type and assigns it. unbind sets
 * the same four fields to null, so the fragment no longer holds views from a destroyed layout.
 */
package com.mitefen.store.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mitefen.store.R;

public class DailyStatementFragment$$ViewBinder<T extends com.mitefen.store.fragment.DailyStatementFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is passed along so that a missing id can be reported against the field
    // that needed it.
    view = finder.findRequiredView(source, R.id.chart_finance_today, "field 'mBarChart'");
    target.mBarChart = finder.castView(view, R.id.chart_finance_today, "field 'mBarChart'");
    view = finder.findRequiredView(source, R.id.tv_today_pay_total, "field 'tvTodayPayTotal'");
    target.tvTodayPayTotal = finder.castView(view, R.id.tv_today_pay_total, "field 'tvTodayPayTotal'");
    view = finder.findRequiredView(source, R.id.tree_view, "field 'mTreeNodeView'");
    target.mTreeNodeView = finder.castView(view, R.id.tree_view, "field 'mTreeNodeView'");
    view = finder.findRequiredView(source, R.id.daily_scrollview, "field 'pullToRefreshScrollView'");
    target.pullToRefreshScrollView = finder.castView(view, R.id.daily_scrollview, "field 'pullToRefreshScrollView'");
  }

  @Override public void unbind(T target) {
    target.mBarChart = null;
    target.tvTodayPayTotal = null;
    target.mTreeNodeView = null;
    target.pullToRefreshScrollView = null;
  }
}
