/*
 * Shows a paged list of one stylist's salary records for a chosen month. onCreate binds the views,
 * sets up loading of more rows when the user pulls at the bottom, and makes the first request.
 * loadSalaries builds one TimeRangeRequest on first use around the shared queryParams and runs it
 * each time. A pull at the bottom moves queryParams.offset forward by limit, and failure paths
 * move it back. Picking a month resets offset to 0, so the next reply replaces the list instead of
 * adding to it. Tapping a row opens SalaryDetailActivity.
 */
package com.mitefen.store.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eklett.PullToRefresh.PullToRefreshBase;
import com.eklett.PullToRefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.adapter.StylistSalaryAdapter;
import com.mitefen.store.appointment.DateUtils;
import com.mitefen.store.data.StylistSalary;
import com.mitefen.store.request.TimeRangeRequest;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.bean.CommonJsonBean;
import com.unit.common.util.DateFormatUtil;
import com.unit.common.util.Logger;
import com.unit.common.ui.ToastUtils;
import com.unit.common.ui.ToolbarStyler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the DatePickerDialog callback, so picking a date lands in onDateSet.
 */
public class StylistSalaryListActivity extends AppStoreBaseActivity implements DatePickerDialog.OnDateSetListener {

    @Bind(R.id.lv_salary)
    PullToRefreshListView lvSalary;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_menu_salary_calendar)
    TextView tvCalendar;

    /**
     * The adapter is built around the salaries list itself, so replies change that list in place
     * and then call notifyDataSetChanged.
     */
    private StylistSalaryAdapter salaryAdapter;

    /**
     * One params object is shared by the request and the paging code; offset is changed in place
     * and passed back with setParams.
     */
    private TimeRangeRequest.TimeRangeParams queryParams = new TimeRangeRequest.TimeRangeParams();
    /**
     * Created lazily by the first loadSalaries call and reused for every later load.
     */
    private TimeRangeRequest request;
    private List<StylistSalary> salaries = new ArrayList<>();

    /**
     * Starts at the current time; its month is shown in tvCalendar and its millis go to the detail
     * screen.
     */
    private Calendar selectedDate = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_list);
        ButterKnife.bind(this);
        initToolbar();

        salaryAdapter = new StylistSalaryAdapter(salaries);

        // Only a pull at the end of the list fires onRefresh, so the refresh callback acts as
        // load-more.
        lvSalary.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvSalary.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; if limit were 20, offsets would go 0, 20, 40 on each
                // pull.
                queryParams.offset += queryParams.limit;
                // request is already set here, because onCreate calls loadSalaries before any pull
                // can happen.
                request.setParams(queryParams);
                loadSalaries();
            }
        });
        lvSalary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(activity, SalaryDetailActivity.class);
                // The tapped row's position indexes straight into salaries, and the month picked
                // in the calendar goes along as a millisecond value.
                intent.putExtra("salary",salaries.get(position));
                intent.putExtra("SELECT_DATE",selectedDate.getTimeInMillis());
                // The tapped row is the shared element for the transition, under the name held in
                // the string resources.
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, getString(R.string.shared_element_name));
                ActivityCompat.startActivity(activity, intent, compat.toBundle());
            }
        });
        lvSalary.setAdapter(salaryAdapter);
        loadSalaries();
    }

    private void initToolbar() {
        ToolbarStyler.apply(activity, toolbar, R.color.toolbar);
        toolbar.setTitle(R.string.salary_statistics);
        toolbar.setNavigationIcon(R.drawable.slt_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(StylistSalaryListActivity.this.activity);
            }
        });
        // Calendar.MONTH is zero-based, so March gives 2 and the label shows "3".
        int currentMonth = selectedDate.get(Calendar.MONTH) + 1;
        tvCalendar.setText(String.valueOf(currentMonth));
    }


    private void loadSalaries() {

        // The callbacks are attached only once; later loads reuse this request with updated
        // params.
        if (request == null) {
            request = new TimeRangeRequest(
                    queryParams,
                    new ApiCallbacks.ApiResponseListener() {
                        @Override
                        public void onResponse(CommonJsonBean jsonBean) {
                            hideLoading();
                            onSalaryResponse(jsonBean);
                        }
                    },
                    new ApiCallbacks.ErrorCallback() {
                        @Override
                        public void onError(String errorMsg) {
                            // Skips UI work once the activity is closing.
                            if (!isFinishing()) {
                                ToastUtils.show(activity, R.string.error_network);
                                // The offset is rolled back only when a bottom pull was in
                                // progress, so a failed first load leaves offset at its current
                                // value.
                                if (lvSalary.isRefreshing()) {
                                    queryParams.offset -= queryParams.limit;
                                    lvSalary.loadMoreFailure();
                                    lvSalary.onRefreshComplete();
                                }
                                hideLoading();
                            }
                        }
                    },
                    new ApiCallbacks.ApiFinishListener() {
                        @Override
                        public void onFinish() {
                            hideLoading();
                            // The not-logged-in toast shows whether or not a pull is in progress;
                            // the rollback below mirrors the error path.
                            ToastUtils.show(activity, R.string.not_login);
                            if (!isFinishing() && lvSalary.isRefreshing()) {
                                queryParams.offset -= queryParams.limit;
                                lvSalary.loadMoreFailure();
                                lvSalary.onRefreshComplete();
                            }
                        }
                    });
        }

        request.execute();

        // The loading overlay appears only for loads that are not pulls, because a pull already
        // shows its own indicator.
        if (!lvSalary.isRefreshing()) showLoading();
    }

    private void onSalaryResponse(CommonJsonBean jsonBean) {

        if (!isFinishing()) {

            // The pull indicator is closed before any outcome is handled, so it never stays
            // spinning.
            if (lvSalary.isRefreshing())
                lvSalary.onRefreshComplete();

            if (jsonBean.isSuccess()) {

                // An offset of 0 means a first page, from the initial load or a new month, so
                // earlier rows are dropped.
                if (queryParams.offset == 0) this.salaries.clear();

                String json = jsonBean.getResponse();
                String jsonString = null;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optString gives an empty string when "stylist" is absent; on a parse error
                    // jsonString stays null. Both go to the empty branch below.
                    jsonString = jsonObject.optString("stylist");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(jsonString)) {
                    if (queryParams.offset == 0) this.salaries.clear();
                    // Shown so that a cleared first page redraws as empty.
                    salaryAdapter.notifyDataSetChanged();
                    lvSalary.noMoreData();
                } else {
                    List<StylistSalary> list = null;
                    try {
                        Gson gson = new Gson();
                        // A JsonSyntaxException leaves list null, which falls through to the
                        // no-more branch.
                        list = gson.fromJson(jsonString
                                , new TypeToken<List<StylistSalary>>() {
                                }.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    if (list != null && !list.isEmpty()) {
                        this.salaries.addAll(list);
                        salaryAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(activity, R.string.no_more);
                        lvSalary.noMoreData();
                    }
                }
            } else {
                // A non-success reply marks load-more as failed and leaves the shown list
                // unchanged; a failed bottom pull (offset above 0) steps back, so the next pull
                // asks for the same page again.
                if (queryParams.offset > 0) queryParams.offset -= queryParams.limit;
                lvSalary.loadMoreFailure();
            }
        }
    }

    @OnClick(R.id.tv_menu_salary_calendar)
    void onClickCalendar(View view) {
        // Any exception while building or showing the dialog is printed and swallowed, so a tap
        // cannot crash the screen.
        try {
            showDatePicker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDatePicker() {
        // The dialog opens on the currently selected date and reports back to this activity.
        DatePickerDialog dialog = new DatePickerDialog(this,
                StylistSalaryListActivity.this,
                selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH)) {

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // hide the day column so only year and month can be picked
                int dayId = getResources().getIdentifier("android:id/day", null, null);
                if (dayId != 0) {
                    View dayPicker = findViewById(dayId);
                    if (dayPicker != null) dayPicker.setVisibility(View.GONE);
                }
            }
        };

        dialog.getDatePicker().setSpinnersShown(true);
        // Dates after now cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String date = "You picked the following date: " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        // The pick is acted on only when the picker view is on screen; otherwise it is just
        // ignored.
        if (view.isShown()) {
            Logger.info(date);

            // update month
            int currentMonth = monthOfYear + 1;
            tvCalendar.setText(String.valueOf(currentMonth));

            // reload data
            selectedDate.set(year, monthOfYear, dayOfMonth);

            // The month start comes back in seconds and is multiplied by 1000L, in long
            // arithmetic, to give millis for formatting.
            long monthBeginTime = DateUtils.getMonthStartSeconds(selectedDate);
            queryParams.beginTime = DateFormatUtil.format(monthBeginTime * 1000L, "yyyy-MM-dd");
            // Resetting to the first page makes onSalaryResponse clear the old month's rows.
            queryParams.offset = 0;
            // If request is still null, loadSalaries builds it from queryParams anyway.
            if (request != null) {
                request.setParams(queryParams);
            }
            loadSalaries();
        }
    }
}
