/*
 * ButterKnife binder for StylistSalaryAdapter.ViewHolder: it looks up the avatar image and the
 * price, name and title texts of a salary row and assigns them to the holder's fields. unbind
 * clears those four fields again.
 */
package com.mitefen.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitefen.store.R;

public class StylistSalaryAdapter$ViewHolder$$ViewBinder<T extends StylistSalaryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, naming the quoted field in its error; castView
    // then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.iv_item_salary_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_item_salary_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_item_salary_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_item_salary_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_item_salary_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_item_salary_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_item_salary_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_salary_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields stops the holder from referencing the row's views after unbinding.
    target.ivAvatar = null;
    target.tvPrice = null;
    target.tvName = null;
    target.tvTitle = null;
  }
}
