/*
 * Builds the store's home dashboard: today's takings by payment type as a bar chart, the month's
 * daily takings as a line chart, their totals, and the appointment and performance ranks.
 * onCreateView binds the views, creates two reusable report requests and fires them together with
 * a rank lookup; each response lands in its own callback, which fills its text and chart.
 * Pull-to-refresh repeats all three calls, and tapping a chart or the achievements row opens a
 * detail screen with a shared-element transition. The callbacks return early once the fragment is
 * detached, so late replies never touch released views.
 */
package com.mitefen.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mitefen.store.R;
import com.mitefen.store.request.ConfigRequest;
import com.mitefen.store.request.QueryRequest;
import com.mitefen.store.request.RangeListRequest;
import com.mitefen.store.request.error.ToastErrorListener;
import com.mitefen.store.activity.AchievementsRankActivity;
import com.mitefen.store.activity.FinancialManagementActivity;
import com.mitefen.store.chart.BarChartHelper;
import com.mitefen.store.chart.LineChartHelper;
import com.mitefen.store.data.AccessInfo;
import com.mitefen.store.data.PerformanceReport;
import com.mitefen.store.data.RevenueReport;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.bean.CommonJsonBean;
import com.unit.common.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class HomePageFragment extends StoreBaseFragment {

    @Bind(R.id.chart_finance_today)
    BarChart mTodayFinanceBarChart;
    @Bind(R.id.chart_finance_monthly)
    LineChart mMonthFinanceLineChart;

    @Bind((R.id.tv_home_achievements_champion))
    TextView tvChampion;
    @Bind(R.id.tv_home_appoint_rank)
    TextView tvAppointRank;

    @Bind(R.id.tv_daily_total)
    TextView tvDailyTotal;

    @Bind(R.id.tv_month_total)
    TextView tvMonthTotal;

    @Bind(R.id.seekbar)
    SeekBar seekBar;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Kept as fields so the refresh handler can run the same two request objects again instead of
     * building new ones.
     */
    RangeListRequest dailyTotalRequest;
    QueryRequest monthTotalRequest;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        // Binding must come first: the chart setup and every listener below use the bound view
        // fields.
        ButterKnife.bind(this, view);
        BarChartHelper.setupBarChart(mTodayFinanceBarChart);

        // Both callbacks passed here are fields whose initializers run when the fragment is
        // constructed, so they already exist even though they appear after this method; errors go
        // to a toast and the finish listener does nothing.
        dailyTotalRequest = new RangeListRequest(new RangeListRequest.RangeListParams(), dailyTotalCallback, new ToastErrorListener(getActivity()), new ApiCallbacks.ApiFinishListener() {
            @Override
            public void onFinish() {

            }
        }, com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET);

        monthTotalRequest = new QueryRequest(monthTotalCallback, new ToastErrorListener(getActivity()), new ApiCallbacks.ApiFinishListener() {
            @Override
            public void onFinish() {

            }
        }, com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET);

        // Both reports start at once and complete independently, so the bar chart and the line
        // chart may fill in either order.
        dailyTotalRequest.execute();
        monthTotalRequest.execute();

        // 财务管理
        mTodayFinanceBarChart.setOnClickListener
                (new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tapped bar chart itself is the shared element, under the transition
                        // name "daily_statement".
                        ActivityOptionsCompat options =
                                ActivityOptionsCompat.makeSceneTransitionAnimation
                                        (getActivity(), v,
                                                "daily_statement");
                        Intent intent = new Intent(getActivity(), FinancialManagementActivity.class);
                        // The "current" extra tells FinancialManagementActivity which chart was
                        // tapped: 0 here for the daily bar chart, 1 for the monthly line chart
                        // below.
                        intent.putExtra("current",0);
                        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
                    }
                });

        // 财务管理
        mMonthFinanceLineChart.setOnClickListener
                (new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityOptionsCompat options =
                                ActivityOptionsCompat.makeSceneTransitionAnimation
                                        (getActivity(), mMonthFinanceLineChart,
                                                getString(R.string.shared_element_name));
                        Intent intent = new Intent(getActivity(), FinancialManagementActivity.class);
                        intent.putExtra("current",1);
                        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
                    }
                });

        // A pull starts three requests; the spinner is cleared by whichever report callback or
        // rank error arrives first, not after all three finish.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRankData();
                dailyTotalRequest.execute();
                monthTotalRequest.execute();
            }
        });
        // The seek bar is handed to the line chart helper along with the chart, before any data
        // exists; the monthly callback later only sets data and restyles it.
        LineChartHelper.setupLineChart(mMonthFinanceLineChart, seekBar);
        loadRankData();
        return view;
    }

    /**
     * Handles the daily report: on code 1 it writes the day's total and plots five payment amounts
     * as bars; any other code shows the server's message.
     */
    final ApiCallbacks.ApiResponseListener dailyTotalCallback = new ApiCallbacks.ApiResponseListener() {
        @Override
        public void onResponse(CommonJsonBean response) {
            // the home page was left before the report came
            if (!isAdded()) return;
            // Stopping the refresh spinner here means a successful daily report ends the pull
            // gesture even if the other requests are still pending.
            swipeRefreshLayout.setRefreshing(false);
            if(response.getCode() == 1) {
                PerformanceReport data = new Gson().fromJson(response.getResponse(), PerformanceReport.class);
                // The total is rounded to one decimal before being placed into the price string,
                // e.g. 1234.56 becomes "1234.6"; the format uses the device's default locale.
                tvDailyTotal.setText(getString(R.string.price_with_¥, String.format("%.1f", data.getPerformance().getTotal())));
                float cashValue = data.getCashPay().cashTotal;
                float cardValue = data.getCardPay().cardPay;
                float appointCardValue = data.getAppointCardPay().cardPay;
                float cupValue = data.getCupPay().cupTotal;
                float appointLinePayValue = data.getAppointLinePay().linePayTotal;
                // The second BarEntry argument is the x index, so the bars are cash 0, card 1,
                // appointment card 2, cup 3 and appointment line pay 4; each index picks the label
                // at that position in BarChartHelper.getXAxisLabels.
                final List<com.github.mikephil.charting.data.BarEntry> yValueList = new ArrayList<>();
                yValueList.add(new com.github.mikephil.charting.data.BarEntry(cashValue, 0));
                yValueList.add(new com.github.mikephil.charting.data.BarEntry(cardValue, 1));
                yValueList.add(new com.github.mikephil.charting.data.BarEntry(appointCardValue, 2));
                yValueList.add(new com.github.mikephil.charting.data.BarEntry(cupValue, 3));
                yValueList.add(new com.github.mikephil.charting.data.BarEntry(appointLinePayValue, 4));

                BarDataSet dataSet = new BarDataSet(yValueList, getString(R.string.monthly_total));
                // Bar tops show each value with a yen sign and one decimal, e.g. 88.25 displays as
                // "¥88.3".
                dataSet.setValueFormatter(new ValueFormatter(){
                    @Override
                    public String getFormattedValue(float value) {
                        return String.format("¥%.1f", value);
                    }
                });
                dataSet.setBarSpacePercent(30f);
                dataSet.setHighlightEnabled(false);
                dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
                dataSet.setValueTextSize(12f);
                dataSet.setValueTextColor(getResources().getColor(R.color.text_120));

                mTodayFinanceBarChart.setData(new com.github.mikephil.charting.data.BarData(BarChartHelper.getXAxisLabels(getActivity()), dataSet));
                // postInvalidate queues a redraw so the new data is drawn on the next frame.
                mTodayFinanceBarChart.postInvalidate();
            } else {
                ToastUtils.show(getActivity(), response.getMsg());
            }
        }
    };

    /**
     * Handles the monthly report: on code 1 it writes the month total and turns each daily record
     * into one line-chart point labelled with its date; other codes show the server's message.
     */
    final ApiCallbacks.ApiResponseListener monthTotalCallback = new ApiCallbacks.ApiResponseListener() {

        // The last parsed report stays on this listener instance and is replaced on each
        // successful refresh.
        public RevenueReport revenue;
        @Override
        public void onResponse(CommonJsonBean response) {
            if (!isAdded()) return;
            swipeRefreshLayout.setRefreshing(false);
            if(response.getCode() == 1) {
                revenue = new Gson().fromJson(response.getResponse(), RevenueReport.class);
                tvMonthTotal.setText(getString(R.string.price_with_¥,String.format("%.1f",revenue.getTotal().totalAmount)));
                List<String> xValList = new ArrayList<>();
                List<Entry> yValueList = new ArrayList<>();
                List<RevenueReport.DailyRevenue> list = revenue.getData();
                // Point i and label i are appended together, so the two lists stay the same length
                // and each x label sits under its own point; an empty data list yields an empty
                // chart.
                for (int i = 0; i < list.size(); i++) {
                    RevenueReport.DailyRevenue daily = list.get(i);
                    // The date is taken as seconds since the epoch and multiplied by 1000L, which
                    // keeps the product in long arithmetic, then converted to a local date in the
                    // default time zone and shown as month/day, e.g. the fifth of March becomes
                    // "03/05".
                    xValList.add(new LocalDate(daily.date * 1000L).toString("MM/dd"));
                    yValueList.add(new Entry(daily.receiveAmount, i));
                }
                LineDataSet lineDataSet = new LineDataSet(yValueList, "label");
                LineData chartData = new LineData(xValList, lineDataSet);
                // Styling is applied to the whole LineData after it is built, so the data set's
                // placeholder label is left as given.
                LineChartHelper.styleLineDataSet(getActivity(), chartData);
                mMonthFinanceLineChart.setData(chartData);
                mMonthFinanceLineChart.invalidate();
            } else {
                ToastUtils.show(getActivity(), response.getMsg());
            }
        }
    };

    /**
     * Fires a one-off config request whose success goes to handleRankResponse; only its error path
     * stops the refresh spinner, a success leaves that to the report callbacks.
     */
    private void loadRankData() {
        new ConfigRequest(new ApiCallbacks.ApiResponseListener(){

            @Override
            public void onResponse(CommonJsonBean response) {
                HomePageFragment.this.handleRankResponse(response);
            }
        }, new ApiCallbacks.ErrorCallback() {

            @Override
            public void onError(String message) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new ApiCallbacks.ApiFinishListener() {

            @Override
            public void onFinish() {

            }
        }).execute();
    }

    /**
     * Shows ranks only for a successful response carrying non-empty JSON whose admin flag is 1;
     * other accounts leave the rank text untouched, and malformed JSON is logged and ignored.
     */
    private void handleRankResponse(CommonJsonBean response) {
        if (response.isSuccess()) {
            String resp = response.getResponse();
            if (TextUtils.isEmpty(resp))
                return;
            Gson gson = new Gson();
            AccessInfo accessInfo;
            try {
                accessInfo = gson.fromJson(resp, AccessInfo.class);
                if (null != accessInfo) {
                    if (accessInfo.getAdmin() == 1) {
                        AccessInfo.AdminModule module = accessInfo.getAdminModule();
                        showRankInfo(module);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each rank is applied only when present, so a missing appointment rank or performance rank
     * keeps whatever text that view already had.
     */
    private void showRankInfo(AccessInfo.AdminModule module) {
        if (null == module) {
            return;
        }
        if (null != module.getAppointsRank()) {
            tvAppointRank.setText(module.getAppointsRank().getRanking());
        }
        if (null != module.getPerformanceRank()) {
            tvChampion.setText(module.getPerformanceRank().getName());
        }
    }

    /** 进入业绩排行 界面 */
    @OnClick(R.id.ll_home_achievements)
    void go2AchievementsRank(View view) {
        // Opens the achievements ranking screen, animating the tapped row as the shared element;
        // this method is reached through the debouncing listener attached by the view binder.
        Intent intent = new Intent(context, AchievementsRankActivity.class);
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation
                        (getActivity(), view,
                                getString(R.string.shared_element_name));
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
    }

}
