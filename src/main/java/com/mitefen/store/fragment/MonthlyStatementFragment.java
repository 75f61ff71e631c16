/*
 * Shows one month of store revenue: a line chart of daily received amounts, service, goods and
 * card totals, and a bar chart of customer counts and amounts per customer category. onCreate
 * builds two requests for the current month, and onCreateView binds the views and fires both. Each
 * response callback parses the JSON and fills its chart and labels. Pull-to-refresh and the month
 * picker in the options menu re-run the same two requests. The parsed revenue report is kept in a
 * field so that tapping a sales block can open the detail screen with that part of it.
 */
package com.mitefen.store.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eklett.PullToRefresh.PullToRefreshBase;
import com.eklett.PullToRefresh.PullToRefreshScrollView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;
import com.mitefen.store.R;
import com.mitefen.store.activity.MonthDetailReportActivity;
import com.mitefen.store.activity.PerformanceStatementActivity;
import com.mitefen.store.appointment.EmptyRequestCallback;
import com.mitefen.store.chart.BarChartHelper;
import com.mitefen.store.chart.LineChartHelper;
import com.mitefen.store.data.CustomerStats;
import com.mitefen.store.data.RevenueReport;
import com.mitefen.store.request.AppointDateRequest;
import com.mitefen.store.request.QueryRequest;
import com.mitefen.store.request.error.ToastErrorListener;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.http.ApiCallbacks;
import com.unit.common.ui.ToastUtils;
import com.unit.common.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public class MonthlyStatementFragment extends Fragment {

    @Bind(R.id.chart_finance_monthly)
    LineChart mLineChart;

    @Bind(R.id.chart_finance_monthly_detail)
    BarChart mBarChart;

    @Bind(R.id.tv_labor_sales)
    TextView tvLabor;

    @Bind(R.id.tv_goods_sales)
    TextView tvGoods;

    @Bind(R.id.tv_card_sales)
    TextView tvCards;

    @Bind(R.id.tv_today_pay_monthly)
    TextView tvPayMonthly;

    @Bind(R.id.seekbar)
    SeekBar seekbar;

    @Bind(R.id.month_scrollview)
    PullToRefreshScrollView pullToRefreshScrollView;

    /**
     * Last successfully parsed revenue report; it stays null until the first successful finance
     * response, and the three sales click handlers do nothing while it is null.
     */
    RevenueReport statement;

    /**
     * Chosen month as Unix seconds, with 0 meaning none chosen yet; onCreateOptionsMenu replaces 0
     * with the current time, and the date picker overwrites it so that a rebuilt menu shows the
     * picked month.
     */
    long selectedTimestamp = 0;

    private void stopRefreshing() {
        // Ends the pull-to-refresh animation; it is called from both response callbacks and from
        // the error and finish callbacks of both requests, since either request may end first.
        pullToRefreshScrollView.onRefreshComplete();
    }

    /**
     * Bar chart category labels; their order must match the order of the count and amount arrays
     * built in detailCallback, because bar entry i is drawn under label i.
     */
    final String[] customerTypes = {"会员", "散客", "男顾客", "女顾客", "指定客", "非指定客"};

    final ApiCallbacks.ApiResponseListener financeCallback = new ApiCallbacks.ApiResponseListener() {
        @Override
        public void onResponse(CommonJsonBean result) {
            // the screen was left before the report came
            if (!isAdded()) return;
            stopRefreshing();
            // Clearing before the result code is checked means a failed response leaves the line
            // chart empty rather than showing the previous month.
            mLineChart.clear();
            if (result.getCode() == 1) {
                // Gson maps the response body onto RevenueReport; the result is kept in statement
                // for the sales click handlers.
                statement = new Gson().fromJson(result.getResponse(), RevenueReport.class);

                List<String> labels = new ArrayList<>();
                List<Entry> values = new ArrayList<>();
                List<RevenueReport.DailyRevenue> daily = statement.getData();
                for (int i = 0; i < daily.size(); i++) {
                    RevenueReport.DailyRevenue report = daily.get(i);
                    // date is Unix seconds; multiplying by 1000L gives milliseconds in long
                    // arithmetic, and LocalDate reads them in the default time zone, so each label
                    // is the local day.
                    LocalDate dateTime = new LocalDate(report.date * 1000L);
                    labels.add(dateTime.toString("MM/dd"));
                    // The x index i ties each value to labels.get(i), so labels and values have to
                    // grow together in this loop.
                    values.add(new Entry(report.receiveAmount, i));
                }

                LineDataSet dataSet = new LineDataSet(values, "label");
                LineData linevalues = new LineData(labels, dataSet);
                LineChartHelper.styleLineDataSet(getActivity(), linevalues);
                mLineChart.setData(linevalues);

                //print month stats
                RevenueReport.RevenueTotal total = statement.getTotal();
                // Each total is rendered with one decimal in the default locale, e.g. 1234.56
                // becomes "1234.6", and is then inserted into the formatted string resource.
                String service = String.format("%.1f", total.serviceTotal);
                String goods = String.format("%.1f", total.goodsTotal);
                String card = String.format("%.1f", total.cardTotal);
                String receiveTotal = String.format("%.1f", total.totalAmount);

                tvLabor.setText(getString(R.string.price_with_¥, service));
                tvGoods.setText(getString(R.string.price_with_¥, goods));
                tvCards.setText(getString(R.string.price_with_¥, card));
                tvPayMonthly.setText(getString(R.string.month_pay_total, receiveTotal));

            } else {
                ToastUtils.show(getActivity(), result.getMsg());
            }
        }
    };

    QueryRequest financeRequest;

    final ApiCallbacks.ApiResponseListener detailCallback = new ApiCallbacks.ApiResponseListener() {
        @Override
        public void onResponse(CommonJsonBean result) {
            // The bar chart is cleared first, so an error code leaves it empty.
            mBarChart.clear();
            stopRefreshing();
            if (result.getCode() == 1) {
                CustomerStats statistics = new Gson().fromJson(result.getResponse(), CustomerStats.class);
                com.github.mikephil.charting.components.Legend l = mBarChart.getLegend();
                l.setPosition(com.github.mikephil.charting.components.Legend.LegendPosition.BELOW_CHART_RIGHT);
                l.setEnabled(true);
                List<String> labels = new ArrayList<>();
                Collections.addAll(labels, customerTypes);

                // Counts and amounts are listed in the same category order as customerTypes; with
                // six labels the loop below reads indices 0 to 5 of both arrays.
                int[] customerCount = {
                        statistics.member,
                        statistics.nonmember,
                        statistics.male,
                        statistics.female,
                        statistics.specified,
                        statistics.unspecified
                };

                float[] customerAmount = {
                        statistics.memberAmount,
                        statistics.nonmemberAmount,
                        statistics.maleAmount,
                        statistics.femaleAmount,
                        statistics.specifiedAmount,
                        statistics.unspecifiedAmount
                };
                List<com.github.mikephil.charting.data.BarEntry> countEntries = new ArrayList<>();
                List<com.github.mikephil.charting.data.BarEntry> amountEntries = new ArrayList<>();
                for (int i = 0; i < labels.size(); i++) {
                    countEntries.add(new com.github.mikephil.charting.data.BarEntry(customerCount[i], i));
                    amountEntries.add(new com.github.mikephil.charting.data.BarEntry(customerAmount[i], i));
                }


                // Two data sets share the six x labels, so BarData draws a count bar and an amount
                // bar side by side for each category.
                BarDataSet customerDataSet = new BarDataSet(countEntries, "客数");
                BarDataSet achievementDataSet = new BarDataSet(amountEntries, "业绩");

                customerDataSet.setHighlightEnabled(false);
                achievementDataSet.setHighlightEnabled(false);

                // Counts use the left y axis and amounts the right one, so each set is scaled on
                // its own axis rather than sharing one range.
                customerDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                achievementDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

                customerDataSet.setColor(Color.rgb(134, 195, 233));
                customerDataSet.setValueTextColor(Color.rgb(134, 195, 233));

                achievementDataSet.setColor(Color.rgb(31, 167, 255));
                achievementDataSet.setValueTextColor(Color.rgb(31, 167, 255));

                customerDataSet.setValueTextSize(6.5f);
                achievementDataSet.setValueTextSize(6.5f);

                // Only amount bars get a currency formatter with one decimal, e.g. 88.24 shows as
                // "¥88.2"; count bars keep the default value text.
                achievementDataSet.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float v) {
                        return String.format("¥%.1f", v);
                    }
                });

                BarData barData = new BarData(labels);
                barData.addDataSet(customerDataSet);
                barData.addDataSet(achievementDataSet);
                mBarChart.setData(barData);
                // postInvalidate requests a redraw with the new data and can be called from any
                // thread.
                mBarChart.postInvalidate();
            } else {
                ToastUtils.show(getActivity(), result.getMsg());
            }
        }
    };
    AppointDateRequest detailRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The calendar is moved to day 1 of the current month. The request parameter is the year
        // and the one-based month without padding, e.g. a Calendar.MONTH of 2 yields "YYYY-3".
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.DATE, 1);

        String month = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
        // The error and finish callbacks both end the refresh indicator before running their
        // default behaviour, so the indicator stops whether the call fails or completes.
        financeRequest = new QueryRequest(month, financeCallback, new ToastErrorListener(getActivity()) {
            @Override
            public void onError(String s) {
                stopRefreshing();
                super.onError(s);
            }
        }, new EmptyRequestCallback() {
            @Override
            public void onFinish() {
                stopRefreshing();
                super.onFinish();
            }
        }, com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET) {
        };

        // Built with the same month string and the same indicator handling as financeRequest, but
        // its responses go to detailCallback.
        detailRequest = new AppointDateRequest(month, detailCallback, new ToastErrorListener(getActivity()) {
            @Override
            public void onError(String s) {
                stopRefreshing();
                super.onError(s);
            }
        }, new EmptyRequestCallback() {
            @Override
            public void onFinish() {
                stopRefreshing();
                super.onFinish();
            }
        }, com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET) {
        };

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_monthly_statement, container, false);
        // Views must be bound before the requests and chart helpers below touch the charts and the
        // seekbar; both requests are fired again each time the view is created.
        ButterKnife.bind(this, contentView);
        setHasOptionsMenu(true);
        financeRequest.execute();
        detailRequest.execute();
        LineChartHelper.setupLineChart(mLineChart, seekbar);
        BarChartHelper.setupBarChart(mBarChart);
        // Tapping the line chart opens the performance screen, with the chart as the shared
        // element under the name from R.string.shared_element_name.
        mLineChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent performance = new Intent(getActivity(), PerformanceStatementActivity.class);
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(getActivity(), v, getString(R.string.shared_element_name));
                ActivityCompat.startActivity(getActivity(), performance, options.toBundle());
            }
        });

        // Only a pull from the top triggers a refresh. It re-runs both requests with the
        // parameters they last received, so a picked month stays in effect.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                financeRequest.execute();
                detailRequest.execute();
            }
        });
        return contentView;
    }

    /**
     * Opens the month detail screen with the tapped layout as the shared transition element. type
     * is 0, 1 or 2 from the labor, goods and card handlers, and data is the matching part of
     * statement, passed as a Serializable extra under "DATA".
     */
    private void openDetailReport(View transView, int type, Serializable data) {
        final ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(getActivity(), transView, getString(R.string.shared_element_name));
        Intent intent = new Intent(getActivity(), MonthDetailReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("DATA", data);
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
    }

    @OnClick(R.id.layout_labor_sales)
    public void laborSalesClick(View transView) {
        // Ignores taps until a finance response has been parsed.
        if (statement != null) {
            openDetailReport(transView, 0, statement.getService());
        }
    }

    @OnClick(R.id.layout_goods_sales)
    public void goodsSalesClick(View transView) {
        if (statement != null) {
            openDetailReport(transView, 1, statement.getGoods());
        }
    }

    @OnClick(R.id.layout_card_sales)
    public void cardSalesClick(View transView) {
        if (statement != null) {
            openDetailReport(transView, 2, statement.getCard());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_date_pick, menu);
        MenuItem calendarItem = menu.findItem(R.id.action_calendar);
        // The menu item's action view is a RelativeLayout, and a month label is added to it by
        // hand; the label's size comes from menu_calendar_size and the layout's right padding from
        // padding_10.
        final RelativeLayout calendarActionLayout = (RelativeLayout) calendarItem.getActionView();
        final TextView calendarText = new TextView(getActivity());
        calendarText.setGravity(Gravity.CENTER);
        int width = getResources().getDimensionPixelSize(R.dimen.menu_calendar_size);
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_10);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(width, width);
        calendarActionLayout.setPadding(0, 0, padding, 0);
        calendarText.setLayoutParams(params);
        calendarText.setBackgroundResource(R.drawable.calendar);
        calendarText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        // On the first build no month has been picked, so the current time in seconds is used.
        if (selectedTimestamp == 0) {
            this.selectedTimestamp = System.currentTimeMillis() / 1000;
        }

        // This calendar is shared with the date picker, which moves it to the picked date, so the
        // next click opens the picker at that date.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedTimestamp * 1000);
        calendarText.setTextColor(Color.WHITE);
        // Calendar.MONTH is zero-based, so adding 1 makes the label show 1 to 12.
        calendarText.setText(Integer.toString(calendar.get(Calendar.MONTH) + 1));
        calendarActionLayout.addView(calendarText);
        calendarActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(calendar, calendarText);
            }
        });
    }

    /**
     * Opens a year and month picker seeded from calendar. Choosing a date updates the menu label,
     * the shared calendar and selectedTimestamp, then re-runs both requests for that month.
     */
    private void showDatePicker(final Calendar calendar, final TextView textView) {
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        textView.setText(Integer.toString(monthOfYear + 1));
                        // The chosen day is stored as well, but the request parameter below always
                        // names day 1 of the chosen month.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // kept for the next build of the options menu
                        selectedTimestamp = calendar.getTimeInMillis() / 1000;
                        // Unlike the month string built in onCreate, this parameter carries a day,
                        // e.g. a monthOfYear of 2 yields "YYYY-3-1" whatever day was picked.
                        String dateStat = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-1";
                        Logger.log(">>>> " + dateStat);

                        // Parameters are set before execute so both requests fetch the picked
                        // month; later pull-to-refresh calls reuse them.
                        financeRequest.setParams(dateStat);
                        detailRequest.setParams(dateStat);
                        financeRequest.execute();
                        detailRequest.execute();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Hide the day spinner so that only year and month can be picked
                int daySpinnerId = getResources().getIdentifier("android:id/day", null, null);
                // getIdentifier returns 0 when the platform has no such id, and findViewById may
                // return null for a picker without a day spinner; in either case the picker is
                // left unchanged.
                if (daySpinnerId != 0) {
                    View daySpinner = findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                    }
                }
            }
        };
        dialog.getDatePicker().setSpinnersShown(true);
        // Dates after now cannot be picked, so no future month is requested.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
