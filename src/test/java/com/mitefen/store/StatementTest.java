/*
 * Checks the finance screens against the server's sales for the signed-in manager: the daily and
 * monthly pages of FinancialManagementActivity (chosen by the "current" extra, 0 or 1), the
 * labor-sales drill-down in MonthDetailReportActivity, and the date range of
 * PerformanceStatementActivity. Every test signs in first, then waits on a view's text or chart
 * data because the reports fill in after the screen is set up. The helpers at the end pick a date
 * through the real DatePickerDialog, read the bar values of one chart data set, and gather texts
 * by id from a view tree.
 */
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
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.mitefen.store.activity.FinancialManagementActivity;
import com.mitefen.store.activity.MonthDetailReportActivity;
import com.mitefen.store.activity.PerformanceStatementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class StatementTest extends AppTest {

    @Test
    public void dailyStatementShowsTodaysPayments() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        FinancialManagementActivity finance = Robolectric.buildActivity(FinancialManagementActivity.class,
                new Intent().putExtra("current", 0)).setup().get();
        waitForText(finance, R.id.tv_today_pay_total, "今日实收：¥4882.0");
        // Only the first data set (index 0) of the bar chart is compared, in chart order.
        assertEquals(Arrays.asList(90448f, 90256f, 26920f, 24920f), values(finance, R.id.chart_finance_today, 0));
        View tree = finance.findViewById(R.id.tree_view);
        // texts walks the tree depth-first, so labels and amounts come back in layout order and
        // pair up by index; the five amounts add to 1168 + 2326 + 128 + 580 + 680 = 4882.0, the
        // daily total above.
        assertEquals(Arrays.asList("现金", "银联", "会员卡", "预约在线付", "预约卡付"), texts(tree, R.id.tv_detail_desc));
        assertEquals(Arrays.asList("¥1168.0", "¥2326.0", "¥128.0", "¥580.0", "¥680.0"), texts(tree, R.id.tv_detail_value));
    }

    @Test
    public void monthlyStatementShowsTheMonthAndOpensLaborDetail() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        FinancialManagementActivity finance = Robolectric.buildActivity(FinancialManagementActivity.class,
                new Intent().putExtra("current", 1)).setup().get();
        BarChart customers = (BarChart) finance.findViewById(R.id.chart_finance_monthly_detail);
        waitFor(() -> text(finance, R.id.tv_today_pay_monthly).startsWith("本月实收") && customers.getData() != null);
        List<Entry> days = ((LineChart) finance.findViewById(R.id.chart_finance_monthly)).getData().getDataSetByIndex(0).getYVals();
        // One line-chart point per day of the month so far, so on the first of the month the list
        // has a single entry.
        assertEquals(server.today().getDayOfMonth(), days.size());
        float sum = 0;
        for (Entry e : days) sum += e.getVal();
        // The header must equal the sum of the daily points with one decimal; for example, points
        // 100.5 and 200 give 本月实收：¥300.5.
        assertEquals(String.format("本月实收：¥%.1f", sum), text(finance, R.id.tv_today_pay_monthly));
        List<Float> counts = values(finance, R.id.chart_finance_monthly_detail, 0);
        List<Float> amounts = values(finance, R.id.chart_finance_monthly_detail, 1);
        // substring(1) drops the leading ¥ before parsing.
        float sales = Float.parseFloat(text(finance, R.id.tv_labor_sales).substring(1))
                + Float.parseFloat(text(finance, R.id.tv_goods_sales).substring(1));
        // Data set 0 holds counts and data set 1 amounts, in bar pairs i and i+1 for i = 0, 2, 4;
        // every pair's counts must add to the first pair's exactly, and every pair's amounts must
        // add to labor plus goods sales within 0.01.
        for (int i = 0; i < 6; i += 2) {
            if (i > 0) assertEquals(counts.get(0) + counts.get(1), counts.get(i) + counts.get(i + 1), 0);
            assertEquals(sales, amounts.get(i) + amounts.get(i + 1), 0.01);
        }

        click(finance, R.id.layout_labor_sales);
        Intent next = waitForStarted(finance);
        MonthDetailReportActivity detail = Robolectric.buildActivity(MonthDetailReportActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.list_details);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(5, adapter.getItemCount());
        float rows = 0;
        for (int i = 0; i < 5; i++) {
            // View type 0 assumes a single row type; each row is bound directly through the
            // adapter rather than read from laid-out children.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows += Float.parseFloat(((TextView) holder.itemView.findViewById(R.id.tv_detail_value)).getText().toString().substring(1));
        }
        // The five detail rows must add up to the labor figure shown on the monthly page.
        assertEquals(String.format("¥%.1f", rows), text(finance, R.id.tv_labor_sales));
    }

    @Test
    public void statementsLeftBeforeTheirReportsComeStayQuiet() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        // Both pages are torn down before their reports can arrive; settle(1000) then lets any
        // late response reach a destroyed screen, and the test passes only if nothing throws.
        for (int page = 0; page < 2; page++) {
            ActivityController<FinancialManagementActivity> left = Robolectric.buildActivity(FinancialManagementActivity.class,
                    new Intent().putExtra("current", page)).setup();
            left.get().finish();
            left.pause().stop().destroy();
        }
        settle(1000);
    }

    @Test
    public void performanceStatementRequeriesThePickedRange() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        PerformanceStatementActivity statement = Robolectric.buildActivity(PerformanceStatementActivity.class).setup().get();
        BarChart chart = (BarChart) statement.findViewById(R.id.chart_finance_today);
        waitFor(() -> chart.getData() != null);
        // Five bars on the first load, before any date is picked.
        assertEquals(5, chart.getData().getYValCount());
        LocalDate twoDaysAgo = server.today().minusDays(2);

        // Each pick requeries: moving the start to two days ago gives 10644.0, then setting the
        // end to the same day narrows the range to that one day and gives 4046.0.
        pickDate(statement, R.id.et_calendar_from, twoDaysAgo);
        waitForText(statement, R.id.total_money, "¥10644.0");
        pickDate(statement, R.id.et_calendar_to, twoDaysAgo);
        waitForText(statement, R.id.total_money, "¥4046.0");
    }

    @Test
    public void networkFailureShowsErrorAndKeepsTheStatement() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        PerformanceStatementActivity statement = Robolectric.buildActivity(PerformanceStatementActivity.class).setup().get();
        pickDate(statement, R.id.et_calendar_from, server.today());
        waitForText(statement, R.id.total_money, "¥4882.0");

        // With the server stopped the requery fails; the error toast appears and the total shown
        // before must stay unchanged.
        server.stop();
        pickDate(statement, R.id.et_calendar_from, server.today().minusDays(1));
        waitForToast("出错了，请稍后重试");
        assertEquals("¥4882.0", text(statement, R.id.total_money));
    }

    private static void pickDate(android.app.Activity activity, int field, LocalDate date) {
        click(activity, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months run 0–11 while LocalDate months run 1–12, hence the minus one;
        // March, for example, becomes 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // The positive button fires the dialog's OnDateSetListener, which is how the activity
        // receives the picked date.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void waitForText(android.app.Activity activity, int id, String expected) throws Exception {
        waitFor(() -> text(activity, id).equals(expected));
    }

    private static List<Float> values(android.app.Activity activity, int chart, int set) {
        List<Float> values = new ArrayList<Float>();
        // getData() is null until the chart has data, so callers first wait for data or for the
        // report text.
        for (BarEntry e : ((BarChart) activity.findViewById(chart)).getData().getDataSetByIndex(set).getYVals()) {
            values.add(e.getVal());
        }
        return values;
    }

    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<String>();
        // A match is cast to TextView, so the id must belong only to text views; the children of a
        // match are still searched.
        if (root.getId() == id) found.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
