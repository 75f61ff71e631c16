/*
 * Fills ManagerClassifyActivity's grid and toolbar from their required ids, casting each view to
 * its field type, and clears both fields on unbind. The quoted strings name the field reported
 * when an id is missing.
 */
package com.mitefen.store.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.mitefen.store.R;

public class ManagerClassifyActivity$$ViewBinder<T extends ManagerClassifyActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.manager_classify_layout, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.manager_classify_layout, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        target.gridView = null;
        target.toolbar = null;
    }

}
