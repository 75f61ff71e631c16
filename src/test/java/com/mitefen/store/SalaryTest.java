/*
 * Checks the salary screens for a manager and a stylist: the stylist salary list, a stylist's
 * salary detail and commission, and how each screen reacts to a lost session or a stopped server.
 * The lost-session cases start a fresh server and point ApiUrls at it, so the stored sign-in is
 * unknown there. offset reads the private paging parameters to confirm that a failed pull does not
 * move on to the next page.
 */
package com.mitefen.store;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eklett.PullToRefresh.PullToRefreshListView;
import com.mitefen.store.activity.MainControlActivity;
import com.mitefen.store.activity.ManagerClassifyActivity;
import com.mitefen.store.activity.SalaryCommissionActivity;
import com.mitefen.store.activity.SalaryDetailActivity;
import com.mitefen.store.activity.StylistSalaryListActivity;
import com.mitefen.store.appointment.ApiUrls;
import com.mitefen.store.request.TimeRangeRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SalaryTest extends AppTest {

    @Test
    public void managerOpensAStylistsSalaryAndCommission() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        StylistSalaryListActivity salaries = Robolectric.buildActivity(StylistSalaryListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) salaries.findViewById(R.id.lv_salary)).getRefreshableView();
        waitFor(() -> list.getCount() == 6);
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_salary_name);
        assertEquals("王磊", first.getText().toString());

        // Row 1 of the six is the stylist expected on the detail page; the detail is built from
        // the intent the list tried to start.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent next = shadowOf(salaries).getNextStartedActivity();
        SalaryDetailActivity detail = Robolectric.buildActivity(SalaryDetailActivity.class, next).setup().get();
        assertEquals("李娜", text(detail, R.id.tv_stylist_name));
        assertEquals("工资合计：9330.0元", text(detail, R.id.tv_salary_detail_total));

        click(detail, R.id.ll_salary_detail_commission);
        next = shadowOf(detail).getNextStartedActivity();
        SalaryCommissionActivity commission = Robolectric.buildActivity(SalaryCommissionActivity.class, next).setup().get();
        assertEquals("提成合计：¥3330.0", text(commission, R.id.tv_commission_total));
        assertEquals("80.0元", text(commission, R.id.tv_commission_goods));
        // The value label is looked up inside fl_commission, scoping the lookup to that row's copy
        // of tv_detail_value.
        assertEquals("¥3100.0", ((TextView) commission.findViewById(R.id.fl_commission).findViewById(R.id.tv_detail_value)).getText().toString());
    }

    @Test
    public void stylistsWageEntryLoadsTheirOwnSalary() throws Exception {
        signIn(STYLIST, STYLIST_PASSWORD);
        ManagerClassifyActivity grid = Robolectric.buildActivity(ManagerClassifyActivity.class).setup().get();
        ((GridView) grid.findViewById(R.id.manager_classify_layout)).performItemClick(null, 0, 0);
        // For a stylist, grid position 0 leads straight to their own salary detail.
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(SalaryDetailActivity.class.getName(), next.getComponent().getClassName());
        SalaryDetailActivity detail = Robolectric.buildActivity(SalaryDetailActivity.class, next).setup().get();
        waitFor(() -> text(detail, R.id.tv_stylist_name).equals("李娜"));
        assertEquals("工资合计：9330.0元", text(detail, R.id.tv_salary_detail_total));
    }

    @Test
    public void sessionTheServerNoLongerKnowsShowsNotLoggedIn() throws Exception {
        signIn(STYLIST, STYLIST_PASSWORD);
        server.stop();
        // Port 0 lets the system pick a free port; the new server's address goes into ApiUrls
        // before any screen is built.
        server = ApiServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        ApiUrls.resetUrls();

        // Clearing recorded toasts before each screen keeps one screen's toast from satisfying the
        // next check.
        ShadowToast.reset();
        Robolectric.buildActivity(MainControlActivity.class).setup();
        waitForToast("没有登录");

        ShadowToast.reset();
        Robolectric.buildActivity(SalaryDetailActivity.class).setup();
        waitForToast("没有登录");

        ShadowToast.reset();
        Robolectric.buildActivity(StylistSalaryListActivity.class).setup();
        waitForToast("没有登录");
    }

    @Test
    public void failedPullsKeepTheSalaryListAndAskForTheSamePageAgain() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        StylistSalaryListActivity salaries = Robolectric.buildActivity(StylistSalaryListActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) salaries.findViewById(R.id.lv_salary);
        waitFor(() -> list.getRefreshableView().getCount() == 6);
        server.stop();
        list.loadMore();
        // The network failure must end the pull, keep the six rows and leave the offset at 0, so
        // the next pull asks for the same page.
        waitForToast("网络异常，请检查网络连接");
        assertEquals(false, list.isRefreshing());
        assertEquals(6, list.getRefreshableView().getCount());
        assertEquals(0, offset(salaries));

        // a restarted server no longer knows the session and refuses the pull
        server = ApiServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        ApiUrls.resetUrls();
        list.loadMore();
        // The refusal likewise leaves the offset at 0.
        waitForToast("没有登录");
        assertEquals(false, list.isRefreshing());
        assertEquals(0, offset(salaries));
    }

    private static int offset(StylistSalaryListActivity salaries) throws Exception {
        // queryParams is private; reflection reads its offset, the position of the page the next
        // pull requests.
        Field params = StylistSalaryListActivity.class.getDeclaredField("queryParams");
        params.setAccessible(true);
        return ((TimeRangeRequest.TimeRangeParams) params.get(salaries)).offset;
    }
}
