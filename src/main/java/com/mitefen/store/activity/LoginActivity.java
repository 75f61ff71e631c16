/*
 * Only inflates the sign-in layout; all sign-in logic lives in the fragment it contains.
 */
package com.mitefen.store.activity;

import android.os.Bundle;

import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;

/**
 * Sign-in screen. The layout holds LoginFragment, which does the work and, after a successful
 * sign-in, opens MainControlActivity and finishes this screen.
 */
public class LoginActivity extends AppStoreBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment in the layout is created during this inflation.
        setContentView(R.layout.activity_login);
    }
}
