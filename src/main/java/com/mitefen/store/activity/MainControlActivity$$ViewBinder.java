/*
 * Fills MainControlActivity's drawer layout, toolbar, navigation view, clerk name text and avatar
 * image from the given source, and clears them on unbind. For each field it first finds the view
 * by id with findRequiredView, then casts it to the field's type with castView. The quoted string
 * names the field reported when an id is missing or the cast fails. Binding must run after the
 * layout is set, because the ids are looked up in it.
 */
package com.mitefen.store.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitefen.store.R;

public class MainControlActivity$$ViewBinder<T extends MainControlActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.navigationView, "field 'navigationView'");
        target.navigationView = finder.castView(view, R.id.navigationView, "field 'navigationView'");
        view = finder.findRequiredView(source, R.id.tv_clerk_name, "field 'userName'");
        target.userName = finder.castView(view, R.id.tv_clerk_name, "field 'userName'");
        view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'userAvatar'");
        target.userAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'userAvatar'");
    }

    @Override
    public void unbind(T target) {
        // Drops every bound view reference, so the activity keeps none of these views after
        // unbinding.
        target.drawerLayout = null;
        target.toolbar = null;
        target.navigationView = null;
        target.userName = null;
        target.userAvatar = null;
    }

}
