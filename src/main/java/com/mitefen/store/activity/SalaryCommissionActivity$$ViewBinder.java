/*
 * Connects SalaryCommissionActivity's annotated view fields to views in its inflated layout, and
 * clears them again. bind looks up each id with findRequiredView, which fails with the quoted
 * field description if the view is absent. castView then converts the view to the field's declared
 * type. unbind sets every one of those fields back to null. Because the fields are assigned
 * directly, they must stay non-private members of this package.
 */
package com.mitefen.store.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mitefen.store.R;

public class SalaryCommissionActivity$$ViewBinder<T extends com.mitefen.store.activity.SalaryCommissionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local view is reused for each lookup; every pair of lines finds one id and then
    // stores the cast result in the matching field.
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
    view = finder.findRequiredView(source, R.id.tv_commission_goods, "field 'tvGoods'");
    target.tvGoods = finder.castView(view, R.id.tv_commission_goods, "field 'tvGoods'");
    view = finder.findRequiredView(source, R.id.tv_commission_prepaid_card, "field 'tvPrepaid'");
    target.tvPrepaid = finder.castView(view, R.id.tv_commission_prepaid_card, "field 'tvPrepaid'");
    view = finder.findRequiredView(source, R.id.tv_commission_open_card, "field 'tvOpen'");
    target.tvOpen = finder.castView(view, R.id.tv_commission_open_card, "field 'tvOpen'");
    view = finder.findRequiredView(source, R.id.tv_commission_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_commission_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // fl_commission is held as a plain container, into which the activity later adds the tree view
    // of service commissions.
    view = finder.findRequiredView(source, R.id.fl_commission, "field 'treeViewRoot'");
    target.treeViewRoot = finder.castView(view, R.id.fl_commission, "field 'treeViewRoot'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references means the target no longer holds any of the views it was bound to.
    target.ivAvatar = null;
    target.tvName = null;
    target.tvTitle = null;
    target.tvRanking = null;
    target.ivChampionRanking = null;
    target.tvGoods = null;
    target.tvPrepaid = null;
    target.tvOpen = null;
    target.tvTotal = null;
    target.toolbar = null;
    target.treeViewRoot = null;
  }
}
