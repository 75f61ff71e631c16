/*
 * Pager adapter that makes one appointment-list fragment per menu tab and supplies tab titles and
 * badge counts to the tab indicator. Created fragments are kept in a SparseArray keyed by
 * position, so updateFragment can pass a filter to a page that already exists. setStatusCounts
 * replaces the list that getTabCount searches by menu id.
 */
package com.mitefen.store.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.mitefen.store.data.AppointMenuTab;
import com.mitefen.store.data.AppointMenuTally;
import com.mitefen.store.fragment.AppointAllFragment;
import com.mitefen.store.fragment.BaseAppointFragment;

import java.util.ArrayList;
import java.util.List;

public class AppointAdapter extends FragmentPagerAdapter implements com.viewpagerindicator.TabCountAdapter {
    SparseArray<Fragment>       fragments    = new SparseArray<>();
    private List<AppointMenuTab>   tabs;
    /**
     * Owned by the adapter, so later changes to the caller's list do not leak in.
     */
    private List<AppointMenuTally> statusCounts = new ArrayList<>();


    public AppointAdapter(FragmentManager fm, List<AppointMenuTab> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    public void setStatusCounts(List<AppointMenuTally> statusCounts) {
        // Cleared before copying, so passing null empties all badges.
        this.statusCounts.clear();
        if (null != statusCounts) {
            this.statusCounts.addAll(statusCounts);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it creates a page. Fragments are kept by tab position,
        // so updateFragment's position finds that tab's page.
        AppointAllFragment itemFragment = AppointAllFragment.newInstance(tabs.get(position).getMenuId());
        fragments.put(position, itemFragment);
        return itemFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabName();
    }

    @Override
    public int getTabCount(int position) {
        // The position check keeps the tab lookup in range, and with no counts every tab shows 0.
        if (getCount() > position && !statusCounts.isEmpty()) {
            int menuId = tabs.get(position).getMenuId();
            for (int i = 0; i < statusCounts.size(); i++) {
                // The first tally with a matching menu id wins; a tab with no matching tally shows
                // 0.
                if (menuId == statusCounts.get(i).getMenuId()) {
                    int count = statusCounts.get(i).getCount();
                    // Capped for display: a count of 150 shows as 99.
                    return count > 99 ? 99 : count;
                }
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return null == tabs ? 0 : tabs.size();
    }

    public void updateFragment(int position, String filter, boolean filterFlag) {
        // A page the pager has not created yet has no entry, so the filter is not applied to it.
        if (fragments.get(position) != null) {
            ((BaseAppointFragment) fragments.get(position)).setFilter(filter, filterFlag);
        }
    }
}
