/*
 * Keeps the host activity and context in fields that onAttach sets and nothing clears, so they are
 * null before the first attach and still point at the old host after detach. showLoading and
 * hideLoading ask getActivity() afresh each time and forward only when the host is a
 * FrameworkBaseFragmentActivity. findView only delegates to the given root.
 */
package com.brivotec.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.unit.common.activity.FrameworkBaseFragmentActivity;

/**
 * Base of the app's fragments: the host under the names the subclasses use, and the host's
 * loading dialog. Both calls do nothing once the fragment is detached.
 */
public class AppBaseFragment extends Fragment {
    protected Activity activity;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
        this.context = context;
    }

    public void showLoading() {
        if (getActivity() instanceof FrameworkBaseFragmentActivity) {
            ((FrameworkBaseFragmentActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof FrameworkBaseFragmentActivity) {
            ((FrameworkBaseFragmentActivity) getActivity()).hideLoading();
        }
    }

    public View findView(View root, int id) {
        return root.findViewById(id);
    }
}
