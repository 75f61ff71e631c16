/*
 * Base for the store fragments that reports each resume and pause to JPush under the concrete
 * subclass's simple name, so each screen is tracked separately.
 */
package com.mitefen.store.fragment;

import cn.jpush.android.api.JPushInterface;

import com.brivotec.activity.AppBaseFragment;

public class StoreBaseFragment extends AppBaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onFragmentResume(activity, getClass().getSimpleName());
    }
    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onFragmentPause(activity, getClass().getSimpleName());
    }
}
