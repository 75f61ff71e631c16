/*
 * Lets the user edit a profile description and returns it to the caller. onCreate fills the field
 * from the description extra with the cursor at its end, and adds a complete item to the toolbar
 * menu in code. Pressing that item with text present returns the text under the same description
 * key with RESULT_OK and finishes; the navigation arrow finishes without setting a result.
 */
package com.mitefen.store.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.unit.common.ui.ToolbarStyler;

public class PortfolioDescriptionActivity extends AppStoreBaseActivity {


    private Toolbar toolbar;
    private EditText descriptionEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_description);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        descriptionEdit = (EditText) findViewById(R.id.et_profile_desc);
        ToolbarStyler.apply(mContext, toolbar, R.color.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(R.string.profile_description);
        String profile = getIntent().getStringExtra("description");
        // An absent or empty extra leaves the field blank.
        if (!TextUtils.isEmpty(profile)) {
            descriptionEdit.setText(profile);
            // Places the cursor after the last character so typing continues the existing text.
            descriptionEdit.setSelection(profile.length());
        }

        // The item is added in code rather than from a menu resource and is handled by its own
        // listener below.
        MenuItem addProfile=toolbar.getMenu().add(R.string.complete);
        // setShowAsAction is only called on API 11 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            addProfile.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        addProfile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // shake the field instead of returning an empty description
                if (TextUtils.isEmpty(descriptionEdit.getText().toString())) {
                    // A one-second shake with accelerate-decelerate easing marks the empty field.
                    YoYo.with(Techniques.Shake)
                            .duration(1000)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .playOn(descriptionEdit);
                } else {
                    String des = descriptionEdit.getText().toString();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("description", des);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }

                // Returning false does not consume the click; the result and finish are already
                // done when text was present.
                return false;
            }
        });

    }


}
