/*
 * Hosts a tabbed pager of appointment menus whose tab list comes from AppointMenuLoader, taken
 * from its cache when present and fetched otherwise. The shared items list feeds the adapter, and
 * selectTab then moves to defaultIndex, which page swipes, setDefaultTab and onResume also keep in
 * step. A keyword and filter flag are held here and pushed to the current page through the
 * adapter. The fragment is subscribed to AppointDataDispatcher from onCreate to onDestroy so that
 * tab counts can refresh.
 */
package com.mitefen.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitefen.store.R;
import com.mitefen.store.adapter.AppointAdapter;
import com.mitefen.store.data.AppointMenuTab;
import com.mitefen.store.data.AppointMenuTally;
import com.mitefen.store.event.AppointDataDispatcher;
import com.mitefen.store.event.AppointDataListener;
import com.mitefen.store.request.AppointMenuLoader;
import com.brivotec.listener.TaskResultListener;
import com.unit.common.util.Logger;
import com.unit.common.ui.ToastUtils;
import com.viewpagerindicator.TabWithCountPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AppointFragment extends StoreBaseFragment implements AppointDataListener {

    @ViewInject(R.id.vp_appoint)
    private ViewPager viewPager;
    @ViewInject(R.id.indicator_appointment)
    private TabWithCountPageIndicator indicator;

    private AppointAdapter adapter;
    /**
     * Tab to show: it comes from the arguments, setDefaultTab or the last selected page, and is
     * reapplied in onResume.
     */
    private int defaultIndex = 0;
    /**
     * Current search keyword and filter flag, handed to whichever page becomes selected.
     */
    private String keyword = "";
    boolean filterFlag = false;

    /**
     * Backs the adapter directly, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<AppointMenuTab> items = new ArrayList<>();

    public static AppointFragment newInstance(int index) {
        AppointFragment fragment = new AppointFragment();
        Bundle args = new Bundle();
        args.putInt("default", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            defaultIndex = getArguments().getInt("default", 0);
        }
        // Registration lasts from here until onDestroy, so it spans any recreation of the view.
        AppointDataDispatcher.addListener(this);
    }

    @Override
    public void onDestroy() {
        AppointDataDispatcher.removeListener(this);
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appoint, container, false);
        ViewUtils.inject(this, view);
        Logger.debug("TAG", "appoint fragment on create ");
        // The adapter shares the items list, so later changes to items show up after a notify.
        adapter = new AppointAdapter(getActivity().getSupportFragmentManager(), items);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new PageChangeListener());
        final AppointMenuLoader loader = new AppointMenuLoader();
        if (loader.getCachedMenus() != null) {
            // a new view of a kept fragment starts again from the cached menus
            items.clear();
            items.addAll(loader.getCachedMenus());
            adapter.notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }
        if (items == null || items.isEmpty()) {
            // No cached menus, fetch them from the server
            loader.setCallback(new TaskResultListener() {
                @Override
                public void onResult(boolean success, String data) {
                    // The fetch can finish after the fragment is removed or detached, and then its
                    // result is dropped; a hidden fragment keeps it for when it is shown.
                    if (!isAdded()) {
                        return;
                    }
                    if (success) {
                        items.addAll(loader.getMenus());
                        adapter.notifyDataSetChanged();
                        selectTab();
                    } else {
                        ToastUtils.show(context, R.string.error_network);
                    }
                }
            });
            loader.fetchMenus();
        } else {
            selectTab();
        }

        return view;
    }

    /**
     * Falls back to the first tab when defaultIndex is past the end: with 3 tabs, an index of 4
     * selects 0. The offscreen limit equals the tab count, which keeps every page alive, or is 5
     * when there are no items.
     */
    private void selectTab() {
        if (defaultIndex < adapter.getCount()) {
            indicator.setCurrentItem(defaultIndex);
        } else {
            indicator.setCurrentItem(0);
        }
        if (items == null || items.isEmpty()) {
            Logger.debug("TAG", "menu sizes -> 55555 ");
            viewPager.setOffscreenPageLimit(5);
        } else {
            viewPager.setOffscreenPageLimit(items.size());
            Logger.debug("TAG", "menu sizes -> " + items.size());
        }
    }

    /**
     * Before onCreateView the pager is null, so the index is only stored here and applied later by
     * selectTab or onResume.
     */
    public void setDefaultTab(int defaultIndex) {
        this.defaultIndex = defaultIndex;
        Logger.debug("MyRe", " set default index -- " + defaultIndex);
        if (viewPager != null) {
            viewPager.setCurrentItem(defaultIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the injected pager exists; each resume returns it to
        // defaultIndex.
        viewPager.setCurrentItem(defaultIndex);
    }


    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Storing the position makes later filter changes and resumes target this page, which
            // also gets the current keyword and flag at once.
            defaultIndex = position;
            adapter.updateFragment(defaultIndex, AppointFragment.this.keyword, AppointFragment.this.filterFlag);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onAppointsUpdated(List<AppointMenuTally> counts) {
        // The adapter, created in onCreateView, receives the counts, and the indicator is redrawn
        // so the tabs show them.
        adapter.setStatusCounts(counts);
        indicator.notifyDataSetChanged();
    }

    /**
     * The values are always stored, but they reach the current page only while the fragment is
     * added, shown and attached; otherwise the next page selection delivers them.
     */
    public void setFilter(String keyword, boolean filterFlag) {
        this.keyword = keyword;
        this.filterFlag = filterFlag;
        if (isAdded() && !isHidden() && !isDetached()) {
            if (adapter != null) {
                adapter.updateFragment(defaultIndex, this.keyword, filterFlag);
            }
        }
    }
}
