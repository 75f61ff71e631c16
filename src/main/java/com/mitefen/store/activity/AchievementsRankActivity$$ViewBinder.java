/*
 * Wires the five views of the achievements rank layout into the matching fields of an
 * AchievementsRankActivity and clears them again. bind looks up each id in source with
 * findRequiredView, which in Butter Knife fails with the quoted field description when the id is
 * absent. castView then converts the view to the field's type, and unbind sets the same five
 * fields back to null.
 */
package com.mitefen.store.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eklett.PullToRefresh.PullToRefreshListView;
import com.mitefen.store.R;

public class AchievementsRankActivity$$ViewBinder<T extends AchievementsRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each result is cast and stored before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_achievement_champion_avatar, "field 'ivChampionAvatar'");
    target.ivChampionAvatar = finder.castView(view, R.id.iv_achievement_champion_avatar, "field 'ivChampionAvatar'");
    view = finder.findRequiredView(source, R.id.tv_achievement_champion_name, "field 'tvChampionName'");
    target.tvChampionName = finder.castView(view, R.id.tv_achievement_champion_name, "field 'tvChampionName'");
    view = finder.findRequiredView(source, R.id.tv_achievement_champion_title, "field 'tvChampionTitle'");
    target.tvChampionTitle = finder.castView(view, R.id.tv_achievement_champion_title, "field 'tvChampionTitle'");
    view = finder.findRequiredView(source, R.id.lv_achievements, "field 'lvAchievements'");
    target.lvAchievements = finder.castView(view, R.id.lv_achievements, "field 'lvAchievements'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.ivChampionAvatar = null;
    target.tvChampionName = null;
    target.tvChampionTitle = null;
    target.lvAchievements = null;
    target.toolbar = null;
  }
}
