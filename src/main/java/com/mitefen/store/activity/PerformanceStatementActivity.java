/*
 * Shows a performance statement for a date range as a bar chart and an expandable tree of totals.
 * onCreate sets the date fields to the first day of the current month and to today, then sends a
 * RangeListRequest of type 2. statementCallback parses a successful reply with Gson into statement
 * and calls renderStatement. renderStatement draws the amounts of the group selected in the radio
 * group as bars, and rebuilds the tree of the three group totals with their two-part breakdowns.
 * Changing the radio choice redraws from the stored statement, and picking either date updates the
 * shared requestParams and sends the same request again.
 */
package com.mitefen.store.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;
import com.mitefen.store.R;
import com.mitefen.store.appointment.EmptyRequestCallback;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.chart.BarChartHelper;
import com.mitefen.store.data.PerformanceReport;
import com.mitefen.store.request.RangeListRequest;
import com.mitefen.store.request.error.ToastErrorListener;
import com.mitefen.store.view.ArrowNodeHolder;
import com.mitefen.store.view.ChildNodeHolder;
import com.mitefen.store.view.NodeHolder;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.http.ApiCallbacks;
import com.unit.common.model.KeyValue;
import com.unit.common.ui.ToastUtils;
import com.unit.common.ui.ToolbarStyler;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;

public class PerformanceStatementActivity extends AppStoreBaseActivity {

    @Bind(R.id.toolbar) Toolbar mToolbar;

    @Bind(R.id.et_calendar_from) EditText etCalendarFrom;
    @Bind(R.id.et_calendar_to) EditText etCalendarTo;

    @Bind(R.id.tree_view) FrameLayout mTreeNodeView;
    @Bind(R.id.chart_finance_today) BarChart mBarChart;
    @Bind(R.id.radio_group) RadioGroup mRadioGroup;
    @Bind(R.id.total_money) TextView totalMoney;

    /**
     * Created once in onCreate and reused by both date pickers, which set its params and execute
     * it again.
     */
    RangeListRequest request;
    /**
     * Shared between onCreate and both date listeners; each picker changes only its own date and
     * keeps the other as last set.
     */
    RangeListRequest.RangeListParams requestParams = new RangeListRequest.RangeListParams();
    /**
     * Last parsed reply, null until the first success; the radio listener checks it before
     * redrawing.
     */
    PerformanceReport statement;

    final ApiCallbacks.ApiResponseListener statementCallback = new ApiCallbacks.ApiResponseListener() {
        @Override
        public void onResponse(CommonJsonBean commonJsonBean) {
            // Code 1 means success; any other code leaves statement as it was and shows the server
            // message as a toast, so the screen keeps its earlier figures.
            if (commonJsonBean.getCode() == 1) {
                // The response text is parsed as the JSON of a PerformanceReport, so field names
                // follow that class.
                statement = new Gson().fromJson(commonJsonBean.getResponse(), PerformanceReport.class);
                renderStatement(statement);
            } else {
                ToastUtils.show(mContext, commonJsonBean.getMsg());
            }
        }
    };

    /**
     * Reads the vip, fit and card groups of the report, fills the chart and rebuilds the tree. It
     * runs after each successful reply and on each radio change, so it replaces everything it
     * shows instead of adding to it.
     */
    private void renderStatement(PerformanceReport statement) {
        float cardTotal = statement.getVipPerformance().cardPay;
        float serviceTotal = statement.getVipPerformance().service;
        float goodsTotal = statement.getVipPerformance().goods;
        float serviceReceive = statement.getVipPerformance().serviceReceive;
        float goodsReceive = statement.getVipPerformance().goodsReceive;
        float fitCardTotal = statement.getFitPerformance().cardPay;
        float fitServiceTotal = statement.getFitPerformance().service;
        float fitGoodsTotal = statement.getFitPerformance().goods;
        float cardCreate = statement.getCardPerformance().create;
        float cardCharge = statement.getCardPerformance().charge;
        // vipData, fitData and cardData belong to rb1, rb2 and rb3. Their lengths (5, 3, 2) set how
        // many bars and labels are drawn.
        float[] vipData = {cardTotal, serviceTotal, goodsTotal, serviceReceive, goodsReceive};
        float[] fitData = {fitCardTotal, fitServiceTotal, fitGoodsTotal};
        float[] cardData = {cardCreate, cardCharge};

        // the checked radio button selects which group of amounts the chart shows
        List<BarEntry> entries = new ArrayList<>();
        // If no listed button is checked, entries stays empty and the chart gets an empty data set
        // with no labels.
        switch (mRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rb1:
                for (int i = 0; i < vipData.length; i++) {
                    // BarEntry takes the value and the x index; the same index i picks the i-th
                    // bar label below.
                    entries.add(new BarEntry(vipData[i], i));
                }
                break;
            case R.id.rb2:
                for (int i = 0; i < fitData.length; i++) {
                    entries.add(new BarEntry(fitData[i], i));
                }
                break;
            case R.id.rb3:
                for (int i = 0; i < cardData.length; i++) {
                    entries.add(new BarEntry(cardData[i], i));
                }
                break;
        }


        // A single data set holds every bar; the string is its legend label.
        BarDataSet cardTotalBarData = new BarDataSet(entries, getString(R.string.monthly_total));
        cardTotalBarData.setColors(com.github.mikephil.charting.utils.ColorTemplate.COLORFUL_COLORS);
        // Values above the bars get a ¥ sign and one decimal, so 2500 shows as ¥2500.0.
        cardTotalBarData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                return String.format("¥%.1f", v);
            }
        });
        cardTotalBarData.setHighlightEnabled(false);
        cardTotalBarData.setValueTextSize(12f);
        cardTotalBarData.setValueTextColor(getResources().getColor(R.color.text_120));
        // Half of each bar's slot is left as gap between bars.
        cardTotalBarData.setBarSpacePercent(50f);

        // Trims the labels to the bar count so labels and bars match: with the rb1 group, labels 0
        // to 4 are kept. getBarLabels must return at least five labels, because copyOfRange pads a
        // shorter array with null.
        String[] barLabels = Arrays.copyOfRange(BarChartHelper.getBarLabels(getActivity()), 0, entries.size());
        com.github.mikephil.charting.data.BarData barData = new com.github.mikephil.charting.data.BarData(barLabels, cardTotalBarData);

        mBarChart.setData(barData);
        // postInvalidate requests a redraw with the new data and can be called from any thread.
        mBarChart.postInvalidate();

        TreeNode rootNode = TreeNode.root();

        // The grand total is the sum of the three group totals; for example, 1000 + 250.5 + 300
        // shows as 1550.5 in the price format.
        totalMoney.setText(getString(R.string.price_with_¥, String.format("%.1f", statement.getVipPerformance().total + statement.getFitPerformance().total + statement.getCardPerformance().total)));
        // Order is VIP, fit, card. It is paired by index with getItemDescChildren and with nodes 0, 1
        // and 2, so getItemDescChildren must supply at least three names.
        float[] totalData = {(statement.getVipPerformance().total), (statement.getFitPerformance().total), statement.getCardPerformance().total};
        // The vip and fit breakdowns list service then goods, to match laborOrGoods.
        float[] vipDetailData = {(statement.getVipPerformance().service), (statement.getVipPerformance().goods)};
        float[] fitDetailData = {(statement.getFitPerformance().service), (statement.getFitPerformance().goods)};
        // The card breakdown lists create then charge, to match create_charge.
        float[] createChargeData = {(statement.getCardPerformance().create), (statement.getCardPerformance().charge)};


        // One top node per group total, three in all.
        TreeNode[] nodes = new TreeNode[totalData.length];
        for (int i = 0; i < totalData.length; i++) {
            // Each top node holds a label and a formatted total and starts out with a NodeHolder;
            // getItemDescChildren is called again on every pass.
            nodes[i] = new TreeNode(new KeyValue<>(BarChartHelper.getItemDescChildren(getActivity())[i], getString(R.string.price_with_¥, String.format("%.1f", totalData[i])))).setViewHolder(new NodeHolder(getActivity()));
        }

        // Two labels shared by the vip and fit breakdowns.
        String[] laborOrGoods = new String[]{getString(R.string.labor_sales), getString(R.string.goods_sales)};
        String[] create_charge = new String[]{getString(R.string.card_create_sales), getString(R.string.card_change_sales)};

        TreeNode detailsNode;
        // vipDetailData, fitDetailData and createChargeData feed nodes 0, 1 and 2. Each is paired by
        // index with a two-entry label array.
        for (int index = 0; index < vipDetailData.length; index++) {
            detailsNode = new TreeNode(new KeyValue<>(laborOrGoods[index], getString(R.string.price_with_¥, String.format("%.1f", vipDetailData[index])))).setViewHolder(new ChildNodeHolder(getActivity()));
            // Each pass adds one child and sets the parent's holder to ArrowNodeHolder; each loop
            // runs twice, so every top node ends with an arrow holder over two children.
            nodes[0].addChildren(new TreeNode[]{detailsNode}).setViewHolder(new ArrowNodeHolder(getActivity()));
        }
        for (int index = 0; index < fitDetailData.length; index++) {
            detailsNode = new TreeNode(new KeyValue<>(laborOrGoods[index], getString(R.string.price_with_¥, String.format("%.1f", fitDetailData[index])))).setViewHolder(new ChildNodeHolder(getActivity()));
            nodes[1].addChildren(new TreeNode[]{detailsNode}).setViewHolder(new ArrowNodeHolder(getActivity()));
        }
        for (int index = 0; index < createChargeData.length; index++) {
            detailsNode = new TreeNode(new KeyValue<>(create_charge[index], getString(R.string.price_with_¥, String.format("%.1f", createChargeData[index])))).setViewHolder(new ChildNodeHolder(getActivity()));
            nodes[2].addChildren(new TreeNode[]{detailsNode}).setViewHolder(new ArrowNodeHolder(getActivity()));
        }

        // The top nodes go under the root in vip, fit, card order.
        for (TreeNode node : nodes) {
            rootNode.addChild(node);
        }

        AndroidTreeView treeView = new AndroidTreeView(getActivity(), rootNode);
        treeView.setDefaultAnimation(true);
        treeView.setDefaultContainerStyle(R.style.tree_node_item, true);
        // Clearing the frame first leaves only one tree after each redraw.
        mTreeNodeView.removeAllViews();
        mTreeNodeView.addView(treeView.getView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_statement);
        ButterKnife.bind(this);
        ToolbarStyler.apply(mContext, mToolbar, R.color.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.performance_statement);

        // Chart settings are applied once here; renderStatement only changes its data.
        BarChartHelper.setupBarChart(mBarChart);
        // The first child is checked before the listener is attached, so no change event fires
        // now, and the first render shows that child's group.
        mRadioGroup.check(mRadioGroup.getChildAt(0).getId());

        // withMinimumValue on dayOfMonth gives day 1 of the current month, so the first range runs
        // from the 1st to today.
        LocalDate from = LocalDate.now().dayOfMonth().withMinimumValue();
        etCalendarFrom.setText(from.toString("yyyy-MM-dd"));
        etCalendarTo.setText(LocalDate.now().toString("yyyy-MM-dd"));
        // The same type value goes with every request this screen sends.
        requestParams.type = 2;
        // The dates are read back from the fields, so the request carries the same yyyy-MM-dd text
        // the user sees.
        requestParams.beginDate = etCalendarFrom.getText().toString();
        requestParams.endDate = etCalendarTo.getText().toString();
        // The listeners and the GET method are fixed here; later calls change only the params.
        request = new RangeListRequest(requestParams, statementCallback, new ToastErrorListener(this), new EmptyRequestCallback(), com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET);
        request.execute();

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Before the first successful reply there is nothing to redraw; after it,
                // switching groups needs no new request.
                if (statement != null) {
                    renderStatement(statement);
                }
            }
        });

        etCalendarFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                // The picker opens on the date currently in the field; parseDate reads yyyy-MM-dd
                // text.
                calendar.setTime(parseDate(etCalendarFrom.getText().toString()));
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months count from 0, as Calendar's do, so the values go
                        // straight into calendar.set.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        etCalendarFrom.setText(LocalDate.fromCalendarFields(calendar).toString("yyyy-MM-dd"));
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // Only the start date changes here; the end date stays as last set, and
                        // the same request runs again with the shared params.
                        requestParams.beginDate = etCalendarFrom.getText().toString();
                        request.setParams(requestParams);
                        request.execute();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                // the start date may not be later than the end date
                Date date = parseDate(etCalendarTo.getText().toString());
                // setMaxDate takes milliseconds since the epoch, which getTime supplies.
                picker.getDatePicker().setMaxDate(date.getTime());
                picker.show();
            }
        });

        etCalendarTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                // The end picker likewise opens on the date currently in its field.
                calendar.setTime(parseDate(etCalendarTo.getText().toString()));
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(year, monthOfYear, dayOfMonth);
                        etCalendarTo.setText(LocalDate.fromCalendarFields(calendar).toString("yyyy-MM-dd"));
                        // Only the end date changes; the start date stays as it was before the
                        // request runs again.
                        requestParams.endDate = etCalendarTo.getText().toString();
                        request.setParams(requestParams);
                        request.execute();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                // the end date lies between the start date and today
                Date date = parseDate(etCalendarFrom.getText().toString());
                picker.getDatePicker().setMaxDate(new Date().getTime());
                picker.getDatePicker().setMinDate(date.getTime());
                picker.show();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow goes back, and the item is still passed on to the base class.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Parses yyyy-MM-dd text using the CHINA locale; on a ParseException it prints the stack trace
     * and returns null.
     */
    private Date parseDate(String dateString) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
