/*
 * Replaces back with a two-press exit: the first press only warns, and a second press within the
 * window calls exit.
 */
package com.mitefen.store.activity.base;

import com.mitefen.store.R;
import com.unit.common.ui.ToastUtils;

/**
 * A screen that leaves the app when back is pressed twice within two seconds.
 */
public class AppBaseWithExitActivity extends AppStoreBaseActivity {
    /**
     * Starts at 0, so the very first press is always far outside the window.
     */
    private long lastBackPress;

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Presses 1500 ms apart exit. At 2500 ms apart the warning shows again and the time is
        // reset.
        if (now - lastBackPress < 2000) {
            exit();
        } else {
            lastBackPress = now;
            ToastUtils.show(this, R.string.press_again_to_exit);
        }
    }
}
