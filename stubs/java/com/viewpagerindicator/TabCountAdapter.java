// Stand-in for the app's custom ViewPagerIndicator add-on (not in any served library): the count a
// pager adapter shows on each tab of a TabWithCountPageIndicator.
package com.viewpagerindicator;

public interface TabCountAdapter {

    /** The count shown on the tab at position; 0 shows none. */
    int getTabCount(int position);
}
