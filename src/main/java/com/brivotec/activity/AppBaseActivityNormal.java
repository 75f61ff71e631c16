/*
 * Keeps a static list of every live screen of this class. The instance initializer adds each
 * screen when it is constructed, before onCreate, and onDestroy removes it, so exit() can finish
 * all of them from any screen. The context fields and both getters are the activity itself.
 */
package com.brivotec.activity;

import android.app.Activity;
import android.content.Context;

import com.unit.common.activity.FrameworkBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the activity under the names its subclasses use, the intent check,
 * and exit(), which finishes every open screen.
 */
public class AppBaseActivityNormal extends FrameworkBaseFragmentActivity {
    private static final List<Activity> OPEN = new ArrayList<Activity>();

    protected Context context = this;
    protected Context mContext = this;
    protected Context activityContext = this;
    protected Activity activity = this;

    {
        OPEN.add(this);
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public boolean hasIntentExtra(String key) {
        return getIntent() != null && getIntent().hasExtra(key);
    }

    /** Looks up the screen's views; called by the subclasses once their layout is set. */
    public void initViews() {
    }

    public void exit() {
        // Loops over a copy, so a screen leaving OPEN during the loop cannot break the iteration.
        for (Activity open : new ArrayList<Activity>(OPEN)) {
            open.finish();
        }
    }

    @Override
    protected void onDestroy() {
        OPEN.remove(this);
        super.onDestroy();
    }
}
