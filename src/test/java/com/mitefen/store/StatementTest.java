package com.mitefen.store;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.mitefen.store.activity.FinancialManagementActivity;
import com.mitefen.store.activity.MonthDetailReportActivity;
import com.mitefen.store.activity.PerformanceStatementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class StatementTest extends AppTest {

    @Test
    public void dailyStatementShowsTodaysPayments() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        final FinancialManagementActivity finance = Robolectric.buildActivity(FinancialManagementActivity.class,
                new Intent().putExtra("current", 0)).setup().get();
        waitForText(finance, R.id.tv_today_pay_total, "今日实收：¥4882.0");
        assertEquals(4, ((BarChart) finance.findViewById(R.id.chart_finance_today)).getData().getYValCount());
        View tree = finance.findViewById(R.id.tree_view);
        assertEquals(Arrays.asList("现金", "银联", "会员卡", "预约在线付", "预约卡付"), texts(tree, R.id.tv_detail_desc));
        assertEquals(Arrays.asList("¥1168.0", "¥2326.0", "¥128.0", "¥580.0", "¥680.0"), texts(tree, R.id.tv_detail_value));
    }

    @Test
    public void monthlyStatementShowsTheMonthAndOpensLaborDetail() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        final FinancialManagementActivity finance = Robolectric.buildActivity(FinancialManagementActivity.class,
                new Intent().putExtra("current", 1)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(finance, R.id.tv_today_pay_monthly).startsWith("本月实收");
            }
        });
        List<Entry> days = ((LineChart) finance.findViewById(R.id.chart_finance_monthly)).getData().getDataSetByIndex(0).getYVals();
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), days.size());
        float sum = 0;
        for (Entry e : days) sum += e.getVal();
        assertEquals(String.format("本月实收：¥%.1f", sum), text(finance, R.id.tv_today_pay_monthly));

        click(finance, R.id.layout_labor_sales);
        Intent next = waitForStarted(finance);
        MonthDetailReportActivity detail = Robolectric.buildActivity(MonthDetailReportActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.list_details);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(5, adapter.getItemCount());
        float rows = 0;
        for (int i = 0; i < 5; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows += Float.parseFloat(((TextView) holder.itemView.findViewById(R.id.tv_detail_value)).getText().toString().substring(1));
        }
        assertEquals(String.format("¥%.1f", rows), text(finance, R.id.tv_labor_sales));
    }

    @Test
    public void performanceStatementRequeriesThePickedRange() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        final PerformanceStatementActivity statement = Robolectric.buildActivity(PerformanceStatementActivity.class).setup().get();
        final BarChart chart = (BarChart) statement.findViewById(R.id.chart_finance_today);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chart.getData() != null;
            }
        });
        assertEquals(5, chart.getData().getYValCount());
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);

        pickDate(statement, R.id.et_calendar_from, twoDaysAgo);
        waitForText(statement, R.id.total_money, "¥10644.0");
        pickDate(statement, R.id.et_calendar_to, twoDaysAgo);
        waitForText(statement, R.id.total_money, "¥4046.0");
    }

    @Test
    public void networkFailureShowsErrorAndKeepsTheStatement() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        PerformanceStatementActivity statement = Robolectric.buildActivity(PerformanceStatementActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        pickDate(statement, R.id.et_calendar_from, today);
        waitForText(statement, R.id.total_money, "¥4882.0");

        server.stop();
        today.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(statement, R.id.et_calendar_from, today);
        waitForToast("出错了，请稍后重试");
        assertEquals("¥4882.0", text(statement, R.id.total_money));
    }

    private static void pickDate(android.app.Activity activity, int field, Calendar date) {
        click(activity, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void waitForText(final android.app.Activity activity, final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, id).equals(expected);
            }
        });
    }

    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<String>();
        if (root.getId() == id) found.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
