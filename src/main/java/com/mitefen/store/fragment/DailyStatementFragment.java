/*
 * Shows a day's performance statement as a bar chart of four balances, a pay total line and an
 * expandable tree of payment amounts. onCreate builds one RangeListRequest around the shared
 * statementParams. onCreateView binds the views and runs that request, and pull-to-refresh and the
 * date picker in the options menu run it again. A reply with code 1 is parsed with Gson into a
 * PerformanceReport, which showChart, showTree and the total text then draw. Replies, errors and
 * finish callbacks each end the pull-to-refresh animation.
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
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eklett.PullToRefresh.PullToRefreshBase;
import com.eklett.PullToRefresh.PullToRefreshScrollView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mitefen.store.R;
import com.mitefen.store.activity.PerformanceStatementActivity;
import com.mitefen.store.chart.BarChartHelper;
import com.mitefen.store.data.PerformanceReport;
import com.mitefen.store.request.RangeListRequest;
import com.mitefen.store.request.error.ToastErrorListener;
import com.mitefen.store.view.ArrowNodeHolder;
import com.mitefen.store.view.ChildNodeHolder;
import com.mitefen.store.view.NodeHolder;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.bean.CommonJsonBean;
import com.unit.common.ui.ToastUtils;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import m.framework.network.KVPair;

public class DailyStatementFragment extends Fragment {


    /**
     * These four fields are filled by the generated ViewBinder on bind and set back to null on
     * unbind.
     */
    @Bind(R.id.chart_finance_today)
    BarChart mBarChart;

    @Bind(R.id.tree_view)
    FrameLayout mTreeNodeView;
    @Bind(R.id.daily_scrollview)
    PullToRefreshScrollView pullToRefreshScrollView;
    @Bind(R.id.tv_today_pay_total)
    TextView tvTodayPayTotal;

    /**
     * One object is shared by the request, the menu's default date and the date picker, so each
     * change to beginDate is what the next execute sends.
     */
    RangeListRequest.RangeListParams statementParams = new RangeListRequest.RangeListParams();
    /**
     * Built in onCreate, which runs before onCreateView, so it already exists when onCreateView
     * executes it.
     */
    RangeListRequest statementRequest;

    /**
     * Holds the last parsed report and is replaced on each successful reply.
     */
    PerformanceReport statementData = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_statement, container, false);
        // Binding must come before any use of the bound fields below.
        ButterKnife.bind(this, view);
        // Without this, onCreateOptionsMenu is not called, and the calendar action with its date
        // picker never appears.
        setHasOptionsMenu(true);
        // This first request runs with statementParams as they stand. beginDate only gets its
        // default later, in onCreateOptionsMenu.
        statementRequest.execute();
        BarChartHelper.setupBarChart(mBarChart);
        mBarChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PerformanceStatementActivity.class);
                // The tapped chart becomes the shared element, named by shared_element_name, in
                // the transition to PerformanceStatementActivity.
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(getActivity(), v, getString(R.string.shared_element_name));
                ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
            }
        });
        // Only a pull from the top of the scroll view triggers a refresh.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Re-runs the request with the current statementParams, so a refresh repeats the
                // date last picked.
                statementRequest.execute();
            }
        });
        return view;
    }

    /**
     * Called by the response, error and finish callbacks, so it can run more than once for a
     * single request.
     */
    private void stopRefresh(){
        pullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_date_pick, menu);
        // The calendar action's view comes from the menu resource as a RelativeLayout, and the day
        // label is added to it in code.
        final RelativeLayout calendarActionLayout = (RelativeLayout) menu.findItem(R.id.action_calendar).getActionView();
        final TextView dateView = new TextView(getActivity());
        dateView.setGravity(Gravity.CENTER);
        int calendarWidth = getResources().getDimensionPixelSize(R.dimen.menu_calendar_size);
        int paddingRight = getResources().getDimensionPixelSize(R.dimen.padding_10);

        // Width and height are both calendarWidth, so the label is a square drawn over the
        // calendar background.
        final RelativeLayout.LayoutParams dateViewParams = new RelativeLayout.LayoutParams(calendarWidth, calendarWidth);

        calendarActionLayout.setPadding(0, 0, paddingRight, 0);
        dateView.setLayoutParams(dateViewParams);
        dateView.setBackgroundResource(R.drawable.calendar);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Starts at today. The click listener captures this calendar, so the picker opens on the
        // date last chosen.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The default is set only when beginDate is empty, so a date already chosen survives when
        // the menu is built again.
        if (TextUtils.isEmpty(statementParams.beginDate)) {
            statementParams.beginDate = formatDate(calendar, true);
        }
        dateView.setTextColor(Color.WHITE);
        // Only the day of the month is shown, e.g. "5" for the fifth.
        dateView.setText(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
        calendarActionLayout.addView(dateView);
        calendarActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, the same as Calendar's. Example: the
                        // fifth of the third month arrives as monthOfYear 2, and formatDate with
                        // true turns it into a month part of 3.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        statementParams.beginDate = formatDate(calendar, true);
                        // The same shared object is handed back before the request runs again.
                        statementRequest.setParams(statementParams);
                        statementRequest.execute();
                        dateView.setText(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * 格式化日期
     *
     * @param oneBasedMonth 为 true 时月份加一
     */
    private String formatDate(Calendar calendar, boolean oneBasedMonth) {
        int year = calendar.get(Calendar.YEAR);
        // oneBasedMonth adds one to Calendar's zero-based month. Example: month field 2, day 5 gives
        // a month part of 3 when true and 2 when false, formatted without zero padding as "-3-5" or
        // "-2-5".
        int monthInt = oneBasedMonth ? calendar.get(Calendar.MONTH) + 1 : calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The parts are joined with hyphens in year, month, day order.
        return String.format("%d-%d-%d", year, monthInt, day);
    }


    /**
     * Field initializers run when the fragment is constructed, so this listener exists before
     * onCreate passes it to the request.
     */
    final ApiCallbacks.ApiResponseListener responseListener = new ApiCallbacks.ApiResponseListener() {
        @Override
        public void onResponse(CommonJsonBean response) {
            // the screen was left before the statement came
            if (!isAdded()) return;
            stopRefresh();
            // Code 1 marks success. Any other code shows the server's message instead.
            if (response.getCode() == 1) {
                statementData = new Gson().fromJson(response.getResponse(), PerformanceReport.class);
                showChart(statementData);
                showTree(statementData);
                // One decimal place, e.g. a total of 12.34 fills today_pay_total with "12.3".
                tvTodayPayTotal.setText(getString(R.string.today_pay_total, String.format("%.1f", statementData.getPerformance().getTotal())));
            }else{
                ToastUtils.show(getActivity(), response.getMsg());
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The error listener is an anonymous subclass that stops the refresh before showing the
        // usual toast.
        statementRequest = new RangeListRequest(statementParams, responseListener, new ToastErrorListener(getActivity()){
            @Override
            public void onError(String errorMsg) {
                stopRefresh();
                super.onError(errorMsg);
            }
        }, new ApiCallbacks.ApiFinishListener() {
            // The finish callback also ends the refresh animation.
            @Override
            public void onFinish() {
                stopRefresh();
            }
        }, HttpMethod.GET) {
        };
    }

    /**
     * Four bars at fixed x positions 0 to 3: group balance, its last value, share balance and its
     * last value. The labels come from getXAxisDaily in the same order.
     */
    private void showChart(PerformanceReport data) {
        float groupBalance = data.getPerformance().getGroupBalance();
        float groupBalanceLast = data.getPerformance().getGroupBalanceLast();
        float shareBalance = data.getPerformance().getShareBalance();
        float shareBalanceLast = data.getPerformance().getShareBalanceLast();
        List<BarEntry> valueSet = new ArrayList<>();
        valueSet.add(new BarEntry(groupBalance, 0));
        valueSet.add(new BarEntry(groupBalanceLast, 1));
        valueSet.add(new BarEntry(shareBalance, 2));
        valueSet.add(new BarEntry(shareBalanceLast, 3));
        BarDataSet dataSet = new BarDataSet(valueSet, getString(R.string.monthly_total));
        dataSet.setBarSpacePercent(30.f);
        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The value above each bar gets a yuan sign and one decimal place, e.g. 12.34
                // becomes "¥12.3".
                return String.format("¥%.1f", value);
            }
        });
        dataSet.setValueTextSize(12.f);
        dataSet.setValueTextColor(getResources().getColor(R.color.text_120));
        BarData barData = new BarData(BarChartHelper.getXAxisDaily(getActivity()), dataSet);
        mBarChart.setData(barData);
        // Asks the chart to redraw with the new data.
        mBarChart.postInvalidate();
    }

    void showTree(PerformanceReport report) {
        TreeNode root = TreeNode.root();
        // Index i here matches getItemDescs(...)[i], so the labels array needs at least five
        // entries, in this same order.
        float[] topItems = {report.getCashPay().cashTotal, report.getCupPay().cupTotal, report.getCardPay().cardPay, report.getAppointLinePay().linePayTotal, report.getAppointCardPay().cardPay};
        // The third child sums the charge and create amounts, e.g. 10 and 5 show as 15.0.
        float[] cashChildItems = {report.getCashPay().vipCash, report.getCashPay().fitCash, report.getCashPay().chargeCash + report.getCashPay().createCash};
        float[] cupChildItems = {report.getCupPay().vipCup, report.getCupPay().fitCup, report.getCupPay().chargeCup + report.getCupPay().createCup};
        float[] mobileItems = {report.getAppointLinePay().vip, report.getAppointLinePay().fit};
        // Parents 0 (cash), 1 (cup) and 3 (line pay) get children below. Parents 2 and 4 stay
        // leaves with NodeHolder.
        TreeNode[] parents = new TreeNode[topItems.length];
        for (int i = 0; i < topItems.length; i++) {
            TreeNode parent = new TreeNode(
                    new KVPair<>(BarChartHelper.getItemDescs(getActivity())[i], getString(R.string.price_with_¥, String.format("%.1f", topItems[i])))).setViewHolder(new NodeHolder(getActivity()));
            parents[i] = parent;
        }
        // The three groups take their labels by position from one array, so it needs at least
        // three entries.
        String[] childLabels = getResources().getStringArray(R.array.chart_x_item_desc_child);
        for (int i = 0; i < cashChildItems.length; i++) {
            TreeNode cashChild = new TreeNode(new KVPair<>(childLabels[i], getString(R.string.price_with_¥, String.format("%.1f", cashChildItems[i])))).setViewHolder(new ChildNodeHolder(getActivity()));
            parents[0].addChildren(new TreeNode[]{cashChild}).setViewHolder(new ArrowNodeHolder(getActivity()));
        }
        for (int i = 0; i < cupChildItems.length; i++) {
            TreeNode cupChild = new TreeNode(new KVPair<>(childLabels[i], getString(R.string.price_with_¥, String.format("%.1f", cupChildItems[i])))).setViewHolder(new ChildNodeHolder(getActivity()));
            parents[1].addChildren(new TreeNode[]{cupChild}).setViewHolder(new ArrowNodeHolder(getActivity()));
        }
        // mobileItems has two values, so the line-pay node gets only the first two childLabels,
        // against three for cash and cup.
        for (int i = 0; i < mobileItems.length; i++) {
            TreeNode mobileChild = new TreeNode(new KVPair<>(childLabels[i], getString(R.string.price_with_¥, String.format("%.1f", mobileItems[i])))).setViewHolder(new ChildNodeHolder(getActivity()));
            parents[3].addChildren(new TreeNode[]{mobileChild}).setViewHolder(new ArrowNodeHolder(getActivity()));
        }
        for (TreeNode n : parents) {
            root.addChild(n);
        }
        AndroidTreeView tView = new AndroidTreeView(getActivity(), root);
        tView.setUse2dScroll(true);
        tView.setDefaultAnimation(true);
        tView.setDefaultContainerStyle(R.style.tree_node_item, true);
        // Clearing first makes a refresh replace the old tree instead of stacking a new one below
        // it.
        mTreeNodeView.removeAllViews();
        mTreeNodeView.addView(tView.getView());
    }
}
