/*
 * Holds the daily and monthly statement fragments in a two-page ViewPager with tabs. The toolbar
 * becomes the support action bar, so the fragments' menu items and the up arrow pass through the
 * options menu.
 */
package com.mitefen.store.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.fragment.DailyStatementFragment;
import com.mitefen.store.fragment.MonthlyStatementFragment;
import com.unit.common.ui.ToolbarStyler;

/**
 * Finance: the daily statement and the monthly statement as two pages. Extra "current" picks the
 * page to open on (0 daily, 1 monthly). The toolbar is the action bar, because both pages add
 * their date item to the options menu; the pager shows only the current page's item.
 */
public class FinancialManagementActivity extends AppStoreBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_management);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarStyler.apply(this, toolbar, R.color.toolbar);
        // The toolbar must become the action bar before setTitle and the up arrow can act on it.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow is reported as android.R.id.home, which onOptionsItemSelected turns
            // into back.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.title_financial_management);

        final String[] titles = {getString(R.string.tab_daily_statement), getString(R.string.tab_monthly_statement)};
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_financial);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a page only if the fragment manager does not
                // already hold it. Any position other than 0 gives the monthly page.
                return position == 0 ? new DailyStatementFragment() : new MonthlyStatementFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_financial);
        // The tabs take their labels from getPageTitle, in the same order as the titles array.
        tabLayout.setupWithViewPager(viewPager);
        // Set after the tabs are linked, so the selected tab follows the page. ViewPager clamps
        // values that are too large, so 5 opens page 1.
        viewPager.setCurrentItem(getIntent().getIntExtra("current", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
