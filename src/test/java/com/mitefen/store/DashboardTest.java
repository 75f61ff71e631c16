/*
 * Signs in as a stylist or a manager and checks the home figures, the ranking page, the management
 * grid's routing, the salon overview and its services, the store form, permission handling and
 * paging of the ranking list. Each test builds the next activity from the intent the current one
 * tried to start, since Robolectric starts none by itself. Several tests stop the server the tests
 * talk to, so that a refresh or load fails, and then check that the list keeps its rows and leaves
 * the refreshing state.
 */
package com.mitefen.store;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.eklett.PullToRefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.mitefen.store.activity.AchievementsRankActivity;
import com.mitefen.store.activity.AppointListActivity;
import com.mitefen.store.activity.FinancialManagementActivity;
import com.mitefen.store.activity.MainControlActivity;
import com.mitefen.store.activity.ManagerClassifyActivity;
import com.mitefen.store.activity.PerformanceStatementActivity;
import com.mitefen.store.activity.SalaryDetailActivity;
import com.mitefen.store.activity.ServicesActivity;
import com.mitefen.store.activity.StylistSalaryListActivity;
import com.mitefen.store.activity.WorkUploadActivity;
import com.mitefen.store.data.AppPermissions;
import com.mitefen.store.session.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTest {

    @Test
    public void stylistDashboardShowsOwnFigures() throws Exception {
        MainControlActivity main = signIn(STYLIST, STYLIST_PASSWORD);
        waitFor(() -> text(main, R.id.tv_home_stylist_name).equals("李娜"));
        assertEquals("2", text(main, R.id.tv_home_customer_number));
        assertEquals("1580", text(main, R.id.tv_home_achievements));
        int day = server.today().getDayOfMonth();
        // The expected monthly figure adds each further amount only once the day of the month is
        // past its threshold: on day 5 it is 1580 + 680 + 580 + 680 = 3520, and from day 11 on 128
        // more, 3648.
        int month = 1580 + (day > 1 ? 680 : 0) + (day > 2 ? 580 : 0) + (day > 3 ? 680 : 0) + (day > 10 ? 128 : 0);
        assertEquals(String.valueOf(month), text(main, R.id.tv_home_achievements_monthly));
    }

    @Test
    public void rankingListsTheStylists() throws Exception {
        MainControlActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        // The champion name is filled asynchronously; clicking earlier would compare against an
        // empty label.
        waitFor(() -> !text(main, R.id.tv_home_achievements_champion).isEmpty());
        click(main, R.id.ll_home_achievements);
        Intent next = waitForStarted(main);
        assertEquals(AchievementsRankActivity.class.getName(), next.getComponent().getClassName());
        AchievementsRankActivity rank = Robolectric.buildActivity(AchievementsRankActivity.class, next).setup().get();
        waitForRows((PullToRefreshListView) rank.findViewById(R.id.lv_achievements), 6);
        // The home page and the ranking page must name the same champion.
        assertEquals(text(main, R.id.tv_home_achievements_champion), text(rank, R.id.tv_achievement_champion_name));
        assertFalse(text(rank, R.id.tv_achievement_champion_title).isEmpty());
    }

    @Test
    public void managementGridRoutesEachEntry() throws Exception {
        MainControlActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        waitFor(() -> menu.findItem(R.id.action_control_panel) != null);
        menu.performIdentifierAction(R.id.action_control_panel, 0);
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // activities started since.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ManagerClassifyActivity.class.getName(), next.getComponent().getClassName());
        ManagerClassifyActivity grid = Robolectric.buildActivity(ManagerClassifyActivity.class, next).setup().get();

        GridView view = (GridView) grid.findViewById(R.id.manager_classify_layout);
        ListAdapter adapter = view.getAdapter();
        String[] titles = {"工资查询", "业绩对账", "财务报表", "预约提醒", "上传作品"};
        Class<?>[] targets = {StylistSalaryListActivity.class, PerformanceStatementActivity.class,
                FinancialManagementActivity.class, AppointListActivity.class, WorkUploadActivity.class};
        assertEquals(titles.length, adapter.getCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = (TextView) adapter.getView(i, null, view).findViewById(R.id.item_manager_classify_title);
            assertEquals(titles[i], title.getText().toString());
            // A null view is passed, so the grid's click handling must work from the position
            // alone; each started intent is consumed before the next click, keeping titles and
            // targets paired by position.
            view.performItemClick(null, i, 0);
            assertEquals(targets[i].getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerOpensTheSalonOverviewAndItsServices() throws Exception {
        MainControlActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        drawer(main, R.id.nav_control_panel);
        waitFor(() -> text(main, R.id.iv_salon_name).equals("示例美发沙龙（国贸店）"));
        // Stylists, services, booking customers and VIP customers of the overview, in that order.
        assertEquals(Arrays.asList("6", "8", "14", "6"), Arrays.asList(text(main, R.id.tv_salon_stylist),
                text(main, R.id.tv_hair_service), text(main, R.id.tv_booking_customers), text(main, R.id.tv_vip_customers)));
        // a row of a stylist with three services, reused for one with two, keeps no third label
        GridView stylists = (GridView) main.findViewById(R.id.lv_salon_stylist);
        View row = stylists.getAdapter().getView(2, stylists.getAdapter().getView(0, null, stylists), stylists);
        assertEquals(View.GONE, row.findViewById(R.id.tv_stylist_service03).getVisibility());

        click(main, R.id.rl_more_service);
        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class, waitForStarted(main)).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) services.findViewById(R.id.lv_services);
        waitForRows(list, 8);
        TextView name = (TextView) list.getRefreshableView().getAdapter().getView(0, null, list.getRefreshableView())
                .findViewById(R.id.tv_service_name);
        assertEquals("洗剪吹", name.getText().toString());

        // With the server stopped, the pull-to-refresh must end in the error toast and leave the
        // refreshing state.
        server.stop();
        list.setRefreshing();
        waitForToast("出错了，请稍后重试");
        assertFalse(list.isRefreshing());
    }

    @Test
    public void homePagesLeftBeforeTheirFiguresComeStayQuiet() throws Exception {
        // Runs the same steps once for a manager and once for a stylist.
        for (String[] clerk : new String[][]{{MANAGER, MANAGER_PASSWORD}, {STYLIST, STYLIST_PASSWORD}}) {
            signIn(clerk[0], clerk[1]);
            ActivityController<MainControlActivity> screen = Robolectric.buildActivity(MainControlActivity.class).setup();
            MainControlActivity main = screen.get();
            settle(500);
            // the home page is opened again, and the screen left as soon as its figures are asked for
            int pages = main.getSupportFragmentManager().getFragments().size();
            ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_home_page, 0);
            // Runs main-thread tasks one at a time until the fragment count changes, that is,
            // until the home page fragment has just been committed, so the screen is torn down
            // while its figure requests are still pending.
            while (main.getSupportFragmentManager().getFragments().size() == pages) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            main.finish();
            screen.pause().stop().destroy();
            // Late replies then arrive for a page that is gone; the test passes when nothing
            // throws.
            settle(1000);
        }
    }

    @Test
    public void sessionWithoutRightsShowsNoPageAndWagesOpenTheClerksOwn() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        // Stores an empty permission set, so the clerk holds no rights at all.
        UserPrefs.saveAccessInfo(RuntimeEnvironment.getApplication(), new AppPermissions());
        MainControlActivity main = Robolectric.buildActivity(MainControlActivity.class).setup().get();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        waitFor(() -> menu.findItem(R.id.action_news) != null);
        assertFalse(menu.findItem(R.id.action_control_panel).isVisible());
        // With no rights the main screen hides the management entry and loads no page into its
        // container.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        // Grants only the wage entry through the static permission field; position 0 then opens
        // the clerk's own salary detail, not the stylist salary list a full manager gets in
        // managementGridRoutesEachEntry.
        MMFApplication.permission = new Gson().fromJson("{\"app_dashboard\":{\"Wage Inquiry\":true}}", AppPermissions.class);
        ManagerClassifyActivity grid = Robolectric.buildActivity(ManagerClassifyActivity.class).setup().get();
        ((GridView) grid.findViewById(R.id.manager_classify_layout)).performItemClick(null, 0, 0);
        assertEquals(SalaryDetailActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeFormIsEnabledByEditAndDisabledByComplete() throws Exception {
        MainControlActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        waitFor(() -> menu.findItem(R.id.action_news) != null);
        drawer(main, R.id.nav_store_manage);
        int[] fields = {R.id.et_mgr_name, R.id.et_mgr_address, R.id.et_mgr_area, R.id.et_mgr_days,
                R.id.et_mgr_intro, R.id.et_mgr_open_time, R.id.et_mgr_open_state, R.id.et_mgr_phone};

        // Edit must enable all eight fields and complete must disable them again.
        menu.performIdentifierAction(R.id.action_manage_edit, 0);
        for (int field : fields) assertTrue(main.findViewById(field).isEnabled());
        menu.performIdentifierAction(R.id.action_manage_edit_complete, 0);
        for (int field : fields) assertFalse(main.findViewById(field).isEnabled());
    }

    @Test
    public void rankingPagingRollsBackOnEmptyPageAndKeepsListOnFailure() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        AchievementsRankActivity rank = Robolectric.buildActivity(AchievementsRankActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) rank.findViewById(R.id.lv_achievements);
        waitForRows(list, 6);
        // Loading past the last page brings back an empty page; the row count stays at 6 and the
        // private offset falls back to 0, so the next load asks for the same page.
        list.loadMore();
        waitForRows(list, 6);
        Field offset = AchievementsRankActivity.class.getDeclaredField("offset");
        offset.setAccessible(true);
        assertEquals(0, offset.getInt(rank));

        server.stop();
        // A failed refresh keeps the six rows already shown.
        list.setRefreshing();
        waitForRows(list, 6);
    }

    private static void waitForRows(PullToRefreshListView list, int rows) throws Exception {
        // Both conditions matter: during a reload the old rows already give the expected count, so
        // the refresh must also have finished.
        waitFor(() -> !list.isRefreshing() && list.getRefreshableView().getCount() == rows);
    }
}
