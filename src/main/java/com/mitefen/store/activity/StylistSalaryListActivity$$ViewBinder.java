/*
 * Binds the salary list screen's three views to the activity's fields and routes taps on the
 * calendar label to onClickCalendar; unbind clears the same three fields.
 */
package com.mitefen.store.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitefen.store.R;

public class StylistSalaryListActivity$$ViewBinder<T extends com.mitefen.store.activity.StylistSalaryListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout, and the quoted text names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.lv_salary, "field 'lvSalary'");
        target.lvSalary = finder.castView(view, R.id.lv_salary, "field 'lvSalary'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tv_menu_salary_calendar, "field 'tvCalendar' and method 'onClickCalendar'");
        target.tvCalendar = finder.castView(view, R.id.tv_menu_salary_calendar, "field 'tvCalendar'");
        // ButterKnife's DebouncingOnClickListener ignores taps that arrive before the previous
        // click has been handled, so rapid taps reach onClickCalendar once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clickedView
            ) {
                target.onClickCalendar(clickedView);
            }
        });
    }

    @Override public void unbind(T target) {
        target.lvSalary = null;
        target.toolbar = null;
        target.tvCalendar = null;
    }
}
