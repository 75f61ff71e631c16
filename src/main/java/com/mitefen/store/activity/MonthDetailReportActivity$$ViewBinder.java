/*
 * Connects the two views MonthDetailReportActivity uses: bind finds each one by resource id as a
 * required view and casts it into the activity's field, and unbind sets both fields back to null
 * so the activity stops holding the views.
 */
package com.mitefen.store.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mitefen.store.R;

public class MonthDetailReportActivity$$ViewBinder<T extends com.mitefen.store.activity.MonthDetailReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_details, "field 'listDetails'");
    target.listDetails = finder.castView(view, R.id.list_details, "field 'listDetails'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override 
  public void unbind(T target) {
    target.listDetails = null;
    target.mToolbar = null;
  }
}
