/*
 * Sets up the toolbar of the password reset screen; the reset itself happens in the fragment from
 * the layout.
 */
package com.mitefen.store.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.unit.common.ui.ToolbarStyler;

/**
 * Password reset screen. The layout holds ForgetPswFragment, which finishes this screen once the
 * password is reset.
 */
public class ForgotPswActivityStore extends AppStoreBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the layout creates the reset fragment before the toolbar is configured.
        setContentView(R.layout.activity_forgot_psw);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarStyler.apply(this, toolbar, R.color.toolbar);
        toolbar.setTitle(R.string.title_forgot_psw);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes this screen without changing the password.
                finish();
            }
        });
    }
}
