/*
 * Shows appointments through the AppointFragment in its layout and drives that fragment with two
 * filters. Number searches and clearing the search call setFilter with false; a picked date or
 * "all time" calls it with true. The picked date lives in calendar, so the dialog reopens on the
 * last choice. Each filter change first shows the loading state.
 */
package com.mitefen.store.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.fragment.AppointFragment;
import com.brivotec.view.DateRangeDialog;
import com.unit.common.ui.ToolbarStyler;
import com.unit.common.util.DateFormatUtil;

import java.util.Calendar;

/**
 * Appointment management opened from the management grid: the AppointFragment of the layout with
 * the same number search and date filter as MainControlActivity's appointment page.
 */
public class AppointListActivity extends AppStoreBaseActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Found by id after setContentView, since the fragment only exists once the layout is
     * inflated.
     */
    private AppointFragment appointFragment;
    /** The filter date; the dialog opens on it, today at first. */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_list);
        appointFragment = (AppointFragment) getSupportFragmentManager().findFragmentById(R.id.appoint_fragment);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarStyler.apply(this, toolbar, R.color.toolbar);
        toolbar.setTitle(R.string.appoint_manage);
        toolbar.setNavigationIcon(R.drawable.slt_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The inflated menu supplies both the filter item and the search item whose view is
        // fetched below.
        toolbar.inflateMenu(R.menu.menu_appoint);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_filter) {
                    showFilterDialog();
                }
                // Every menu click counts as handled, including items other than the filter.
                return true;
            }
        });

        // The search box accepts digits only; clearing it resets the filter.
        final SearchView searchView = (SearchView) MenuItemCompat
                .getActionView(toolbar.getMenu().findItem(R.id.action_search));
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting sends the trimmed digits. Returning false lets SearchView do its
                // default submit handling.
                showLoading();
                appointFragment.setFilter(query.trim(), false);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only an emptied box resets the filter, and it does so without the loading
                // indicator; partial typing does nothing until submit.
                if (TextUtils.isEmpty(newText)) {
                    appointFragment.setFilter("", false);
                }
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // A reset happens only if text was left in the box. Returning false keeps
                // SearchView's own clearing and collapsing.
                if (!TextUtils.isEmpty(searchView.getQuery())) {
                    showLoading();
                    appointFragment.setFilter("", false);
                }
                return false;
            }
        });
    }

    /**
     * Neutral ("all time") clears the date filter; negative only dismisses.
     */
    private void showFilterDialog() {
        // The dialog opens on the last applied date; the calendar is not changed when "all time"
        // is chosen.
        DateRangeDialog dialog = new DateRangeDialog(this, this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.all_time),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                        // The empty filter with true clears the date filter.
                        appointFragment.setFilter("", true);
                    }
                });
        // Replaces the default cancel button so it only closes the dialog without calling
        // onDateSet.
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        // As on the main screen, a date is applied only while the picker is visible.
        if (picker.isShown()) {
            // Only year, month and day are set; the formatted text drops the time, and a
            // zero-based month 0 prints as "01".
            calendar.set(year, month, day);
            showLoading();
            appointFragment.setFilter(DateFormatUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd"), true);
        }
    }
}
