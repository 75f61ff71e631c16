/*
 * ButterKnife binder for AchievementsAdapter.ViewHolder: it looks up the three text views of an
 * achievements row and assigns them to the holder's fields, and unbind clears them again.
 */
package com.mitefen.store.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitefen.store.R;

public class AchievementsAdapter$ViewHolder$$ViewBinder<T extends AchievementsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, naming the quoted field in its error; castView
    // then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.tv_item_achievements_staff, "field 'tvStaff'");
    target.tvStaff = finder.castView(view, R.id.tv_item_achievements_staff, "field 'tvStaff'");
    view = finder.findRequiredView(source, R.id.tv_item_achievements_customer, "field 'tvCustomer'");
    target.tvCustomer = finder.castView(view, R.id.tv_item_achievements_customer, "field 'tvCustomer'");
    view = finder.findRequiredView(source, R.id.tv_item_achievements_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_item_achievements_grade, "field 'tvGrade'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields stops the holder from referencing the row's views after unbinding.
    target.tvStaff = null;
    target.tvCustomer = null;
    target.tvGrade = null;
  }
}
