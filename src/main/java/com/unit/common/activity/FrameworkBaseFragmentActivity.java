/*
 * Shows and hides one lazily built ProgressDialog per activity. showLoading creates the dialog on
 * first use and reuses it afterwards, and hideLoading dismisses it only while it is showing;
 * onDestroy hides it before the activity goes.
 */
package com.unit.common.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * The loading dialog shared by an activity and its fragments. Hiding it is safe when it is not
 * showing and when the activity is finishing.
 */
public class FrameworkBaseFragmentActivity extends AppCompatActivity {
    private ProgressDialog loadingDialog;

    public void showLoading() {
        // A finishing activity gets no dialog, so no dialog outlives it.
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
