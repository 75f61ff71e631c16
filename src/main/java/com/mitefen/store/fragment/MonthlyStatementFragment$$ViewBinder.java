/*
 * Connects a MonthlyStatementFragment to its inflated layout. bind looks up each required view by
 * id in the source and casts it into the matching field of the target. It then attaches click
 * listeners to the three sales layouts, and these forward to the fragment's click methods. unbind
 * clears the eight view fields afterwards so the target no longer holds those views. bind must run
 * before any of those fields is read.
 */
package com.mitefen.store.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitefen.store.R;

public class MonthlyStatementFragment$$ViewBinder<T extends com.mitefen.store.fragment.MonthlyStatementFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // and castView reports the same text if the view's type does not fit the field, so a layout
    // change surfaces here instead of as a later null field.
    view = finder.findRequiredView(source, R.id.chart_finance_monthly, "field 'mLineChart'");
    target.mLineChart = finder.castView(view, R.id.chart_finance_monthly, "field 'mLineChart'");
    view = finder.findRequiredView(source, R.id.chart_finance_monthly_detail, "field 'mBarChart'");
    target.mBarChart = finder.castView(view, R.id.chart_finance_monthly_detail, "field 'mBarChart'");
    view = finder.findRequiredView(source, R.id.tv_labor_sales, "field 'tvLabor'");
    target.tvLabor = finder.castView(view, R.id.tv_labor_sales, "field 'tvLabor'");
    view = finder.findRequiredView(source, R.id.tv_goods_sales, "field 'tvGoods'");
    target.tvGoods = finder.castView(view, R.id.tv_goods_sales, "field 'tvGoods'");
    view = finder.findRequiredView(source, R.id.tv_card_sales, "field 'tvCards'");
    target.tvCards = finder.castView(view, R.id.tv_card_sales, "field 'tvCards'");
    view = finder.findRequiredView(source, R.id.tv_today_pay_monthly, "field 'tvPayMonthly'");
    target.tvPayMonthly = finder.castView(view, R.id.tv_today_pay_monthly, "field 'tvPayMonthly'");
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'");
    target.seekbar = finder.castView(view, R.id.seekbar, "field 'seekbar'");
    view = finder.findRequiredView(source, R.id.month_scrollview, "field 'pullToRefreshScrollView'");
    target.pullToRefreshScrollView = finder.castView(view, R.id.month_scrollview, "field 'pullToRefreshScrollView'");
    view = finder.findRequiredView(source, R.id.layout_labor_sales, "method 'laborSalesClick'");
    // The debouncing listener filters rapid repeat clicks, so a quick double tap starts the detail
    // screen once; the clicked layout is passed through and becomes the shared view for the
    // fragment's transition.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.laborSalesClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_goods_sales, "method 'goodsSalesClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.goodsSalesClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_card_sales, "method 'cardSalesClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.cardSalesClick(v);
        }
      });
  }

  @Override
  public void unbind(final T target) {
    // Only the fields are cleared; the listeners set in bind stay attached to the views
    // themselves.
    target.mLineChart = null;
    target.mBarChart = null;
    target.tvLabor = null;
    target.tvGoods = null;
    target.tvCards = null;
    target.tvPayMonthly = null;
    target.seekbar = null;
    target.pullToRefreshScrollView = null;
  }
}
