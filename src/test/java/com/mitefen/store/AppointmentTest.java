/*
 * Drives the appointment screens under Robolectric as a signed-in manager and checks them through
 * their views: tab labels with counts, row names, the verify dialog, the detail and evaluation
 * pages, the date filter and the page's lifetime. The helpers chain together: list finds the
 * ListView inside the pager's current page fragment, row inflates one adapter row from it, names
 * reads the name label of every row, and tabs reads each label in the indicator's strip. Pages
 * load asynchronously, so checks sit in waitFor conditions that stay false until the data has
 * arrived.
 */
package com.mitefen.store;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eklett.PullToRefresh.PullToRefreshListView;
import com.mitefen.store.activity.AppointDetailsActivityStore;
import com.mitefen.store.activity.AppointListActivity;
import com.mitefen.store.activity.EvaluationActivity;
import com.mitefen.store.activity.MainControlActivity;
import com.mitefen.store.activity.ManagerClassifyActivity;
import com.mitefen.store.event.AppointDataDispatcher;
import com.mitefen.store.fragment.AppointFragment;
import com.mitefen.store.request.AppointMenuLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppointmentTest extends AppTest {

    @Test
    public void managerSeesTheAppointmentTabsAndSearchesByHandset() throws Exception {
        MainControlActivity main = openAppointments();
        // The total tab equals the sum of the other four, 4 + 5 + 3 + 2 = 14; the page first shown
        // lists the four waiting appointments, so the pager starts on the waiting tab.
        waitFor(() -> tabs(main).equals(Arrays.asList("全部 (14)", "待验证 (4)", "已完成 (5)", "已取消 (3)", "退款 (2)")));
        waitFor(() -> names(main).equals(Arrays.asList("郑爽", "吴昊", "孙丽", "周杰")));
        // Uses getChildAt rather than row, because only a child the ListView has laid out has a
        // width and a window position.
        assertWaitingRowFits(list(main).getChildAt(0));

        search(main, "13900000001");
        waitFor(() -> names(main).equals(Arrays.asList("周杰")));
        // Counts now come from the search result, 2 = 1 + 1, and a tab with no matches shows its
        // bare label without a count.
        assertEquals(Arrays.asList("全部 (2)", "待验证 (1)", "已完成", "已取消 (1)", "退款"), tabs(main));
    }

    @Test
    public void securityCodeVerifiesAWaitingAppointment() throws Exception {
        MainControlActivity main = openAppointments();
        waitFor(() -> names(main).size() == 4);

        // Row 3 is the fourth waiting appointment; the right code moves it from waiting to
        // completed, so waiting drops from 4 to 3, completed rises from 5 to 6 and the total stays
        // 14.
        verify(main, 3, "100001");
        waitFor(() -> names(main).equals(Arrays.asList("郑爽", "吴昊", "孙丽")));
        assertEquals(Arrays.asList("全部 (14)", "待验证 (3)", "已完成 (6)", "已取消 (3)", "退款 (2)"), tabs(main));
    }

    @Test
    public void wrongSecurityCodeIsRefused() throws Exception {
        MainControlActivity main = openAppointments();
        waitFor(() -> names(main).size() == 4);

        verify(main, 3, "999999");
        waitForToast("验证码错误");
        assertEquals(Arrays.asList("郑爽", "吴昊", "孙丽", "周杰"), names(main));
    }

    @Test
    public void detailShowsTheAppointmentAndItsEvaluation() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        AppointListActivity list = Robolectric.buildActivity(AppointListActivity.class).setup().get();
        waitFor(() -> names(list).size() == 14);
        // Position 5 of the full list of 14; the detail screen is built from the intent the list
        // tried to start, since Robolectric does not launch it by itself.
        list(list).performItemClick(row(list, 5), 5, 5);
        AppointDetailsActivityStore detail = Robolectric.buildActivity(AppointDetailsActivityStore.class, waitForStarted(list))
                .setup().get();
        waitFor(() -> text(detail, R.id.tv_appoint_details_id).equals("YY20005"));
        assertEquals("冯晨", text(detail, R.id.tv_appoint_details_user_name));
        assertEquals("精致洗剪吹", text(detail, R.id.tv_appoint_details_salon_server));
        assertEquals("王磊", text(detail, R.id.tv_appoint_details_hairstylist_name));
        assertEquals("已评价", text(detail, R.id.tv_appoint_details_ok));

        click(detail, R.id.tv_appoint_details_ok);
        EvaluationActivity evaluation = Robolectric.buildActivity(EvaluationActivity.class, waitForStarted(detail)).setup().get();
        ListView comments = (ListView) evaluation.findViewById(R.id.lv_evaluation);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        TextView content = (TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_evaluation_content);
        assertEquals("剪得很利落，王老师很专业。", content.getText().toString());
    }

    @Test
    public void managementGridOpensTheListWithItsDateFilter() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        ManagerClassifyActivity grid = Robolectric.buildActivity(ManagerClassifyActivity.class).setup().get();
        ((GridView) grid.findViewById(R.id.manager_classify_layout)).performItemClick(null, 3, 3);
        AppointListActivity list = Robolectric.buildActivity(AppointListActivity.class, waitForStarted(grid)).setup().get();
        waitFor(() -> names(list).size() == 14);

        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0 to 11 while getMonthValue runs from 1 to 12, hence the
        // minus one: month value 3 becomes 2.
        picker.updateDate(server.today().getYear(), server.today().getMonthValue() - 1, server.today().getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the picked day as filter, only two of the fourteen appointments remain.
        waitFor(() -> names(list).equals(Arrays.asList("孙丽", "周杰")));
    }

    @Test
    public void appointmentTabsSurviveAHiddenFetchAndANewViewAndGoWithTheScreen() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        ActivityController<MainControlActivity> screen = Robolectric.buildActivity(MainControlActivity.class).setup();
        MainControlActivity main = screen.get();
        // Waits until the first load has filled the loader's menu cache.
        waitFor(() -> new AppointMenuLoader().getCachedMenus() != null);
        // Clears the static cachedMenus field, so the appointment tabs must fetch their menus
        // again instead of reading the cache.
        Field cache = AppointMenuLoader.class.getDeclaredField("cachedMenus");
        cache.setAccessible(true);
        cache.set(null, null);
        // the tabs' own fetch runs while another page hides them
        drawer(main, R.id.nav_appoint_remind);
        drawer(main, R.id.nav_setting);
        // Once the hidden fetch has refilled the cache and had time to settle, the appointment
        // page is shown again and must display the fetched counts.
        waitFor(() -> new AppointMenuLoader().getCachedMenus() != null);
        settle(300);
        drawer(main, R.id.nav_appoint_remind);
        List<String> shown = Arrays.asList("全部 (14)", "待验证 (4)", "已完成 (5)", "已取消 (3)", "退款 (2)");
        waitFor(() -> tabs(main).equals(shown));

        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment appointments = fragments.findFragmentByTag(AppointFragment.class.getSimpleName());
        // Detaching and attaching tears down and rebuilds the fragment's view; commitNow runs each
        // step at once, so the check below sees the new view.
        fragments.beginTransaction().detach(appointments).commitNow();
        fragments.beginTransaction().attach(appointments).commitNow();
        waitFor(() -> tabs(main).equals(shown));

        main.finish();
        screen.pause().stop().destroy();
        // The dispatcher's listeners list is static, hence get(null); once the screen is destroyed
        // the appointment fragment must no longer be registered.
        Field listeners = AppointDataDispatcher.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertFalse(((List<?>) listeners.get(null)).contains(appointments));
    }

    private MainControlActivity openAppointments() throws Exception {
        MainControlActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // Waits until the news action has been added to the toolbar after sign-in before opening
        // the drawer entry.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_news) != null);
        NavigationView nav = (NavigationView) main.findViewById(R.id.navigationView);
        nav.getMenu().performIdentifierAction(R.id.nav_appoint_remind, 0);
        return main;
    }

    /** A waiting row as the list lays it out: the name column keeps a width, the 验证 button stays inside. */
    private static void assertWaitingRowFits(View row) {
        View ok = row.findViewById(R.id.tv_item_appoint_ok);
        int[] rowAt = new int[2];
        int[] okAt = new int[2];
        row.getLocationInWindow(rowAt);
        ok.getLocationInWindow(okAt);
        assertTrue(row.findViewById(R.id.tv_item_appoint_user_name).getWidth() > 0);
        // Positions are window coordinates; with the row at x 0 and 720 wide, a button at x 600
        // and 120 wide ends at 720 and passes, while one at x 610 ends at 730 and fails.
        assertTrue(ok.isShown() && okAt[0] + ok.getWidth() <= rowAt[0] + row.getWidth());
    }

    private static void verify(MainControlActivity main, int row, String code) {
        // The row is a freshly inflated adapter view, so the click reaches whatever listener the
        // adapter set on its ok label; the dialog it opens is then the latest one.
        row(main, row).findViewById(R.id.tv_item_appoint_ok).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_dialog_code)).setText(code);
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
    }

    private static void search(FragmentActivity activity, String query) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        searchView.setQuery(query, true);
    }

    private static List<String> tabs(FragmentActivity activity) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator_appointment)).getChildAt(0);
        List<String> tabs = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return tabs;
    }

    /** The customer names of the rows of the tab shown. */
    private static List<String> names(FragmentActivity activity) {
        List<String> names = new ArrayList<String>();
        ListView list = list(activity);
        // A null list, when the page fragment or its view is not there yet, yields an empty list
        // so waitFor conditions stay false rather than throw.
        for (int i = 0; list != null && i < list.getCount(); i++) {
            names.add(((TextView) row(activity, i).findViewById(R.id.tv_item_appoint_user_name)).getText().toString());
        }
        return names;
    }

    private static View row(FragmentActivity activity, int row) {
        ListView list = list(activity);
        // A null convertView makes the adapter inflate a new row that is never attached to the
        // ListView, so it carries no layout.
        return list.getAdapter().getView(row, null, list);
    }

    private static ListView list(FragmentActivity activity) {
        // FragmentPagerAdapter tags each page fragment as android:switcher: plus the pager id and
        // the item id; this relies on the item id equalling the current position, so item 1 gives
        // the tag ending in :1.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_appoint);
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_appoint + ":" + pager.getCurrentItem());
        if (page == null || page.getView() == null) return null;
        return ((PullToRefreshListView) page.getView().findViewById(R.id.ptr_appoint)).getRefreshableView();
    }
}
