/*
 * Connects SalaryDetailActivity's annotated fields and click handlers to views in its layout, and
 * clears the fields on unbind. Each id is found with findRequiredView, which fails with the quoted
 * description when the view is missing. castView then converts the view to the field's type. Two
 * views also get click listeners that forward to the activity's onClickCalendar and
 * intent2Commission methods.
 */
package com.mitefen.store.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitefen.store.R;

public class SalaryDetailActivity$$ViewBinder<T extends com.mitefen.store.activity.SalaryDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Target fields are assigned directly, so they must remain non-private members in this
    // package.
    View view;
    view = finder.findRequiredView(source, R.id.iv_stylist_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_stylist_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_stylist_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_stylist_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_stylist_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_stylist_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_stylist_rank, "field 'tvRanking'");
    target.tvRanking = finder.castView(view, R.id.tv_stylist_rank, "field 'tvRanking'");
    view = finder.findRequiredView(source, R.id.iv_stylist_rank, "field 'ivChampionRanking'");
    target.ivChampionRanking = finder.castView(view, R.id.iv_stylist_rank, "field 'ivChampionRanking'");
    view = finder.findRequiredView(source, R.id.tv_salary_detail_base_amount, "field 'tvBaseAmount'");
    target.tvBaseAmount = finder.castView(view, R.id.tv_salary_detail_base_amount, "field 'tvBaseAmount'");
    view = finder.findRequiredView(source, R.id.tv_salary_detail_commission, "field 'tvCommission'");
    target.tvCommission = finder.castView(view, R.id.tv_salary_detail_commission, "field 'tvCommission'");
    view = finder.findRequiredView(source, R.id.tv_salary_detail_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_salary_detail_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The calendar text view is both stored and made clickable, so its description names the field
    // and the method together.
    view = finder.findRequiredView(source, R.id.tv_menu_salary_calendar, "field 'tvCalendar' and method 'onClickCalendar'");
    target.tvCalendar = finder.castView(view, R.id.tv_menu_salary_calendar, "field 'tvCalendar'");
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a double
    // tap opens one date picker rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCalendar(clickedView);
      }
    });
    // The commission row is only a click target with no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.ll_salary_detail_commission, "method 'intent2Commission'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.intent2Commission(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind; the click listeners stay attached to the views themselves.
    target.ivAvatar = null;
    target.tvName = null;
    target.tvTitle = null;
    target.tvRanking = null;
    target.ivChampionRanking = null;
    target.tvBaseAmount = null;
    target.tvCommission = null;
    target.tvTotal = null;
    target.toolbar = null;
    target.tvCalendar = null;
  }
}
