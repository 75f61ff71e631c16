package com.mitefen.store.activity.base;

import android.widget.Toast;

import com.mitefen.store.R;

/**
 * A screen that leaves the app when back is pressed twice within two seconds.
 */
public class AppBaseWithExitActivity extends AppStoreBaseActivity {
    private long lastBackPress;

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastBackPress < 2000) {
            exit();
        } else {
            lastBackPress = now;
            Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
        }
    }
}
