/*
 * Shows the stylist's works through the WorkListFragment in its layout. The toolbar gets an add
 * item built in code, whose click is passed to the fragment.
 */
package com.mitefen.store.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.fragment.WorkListFragment;
import com.unit.common.ui.ToolbarStyler;

/**
 * The stylist's works. The layout holds WorkListFragment; the toolbar's add action opens the
 * screen for a new work through the fragment, so the list reloads when it comes back.
 */
public class WorkUploadActivity extends AppStoreBaseActivity {

    private WorkListFragment workListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_upload);
        // Looked up after setContentView, since only the inflated layout contains the fragment.
        workListFragment = (WorkListFragment) getSupportFragmentManager().findFragmentById(R.id.work_list_fragment);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarStyler.apply(this, toolbar, R.color.toolbar);
        toolbar.setTitle(R.string.title_work_upload);
        toolbar.setNavigationIcon(R.drawable.slt_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The item is added in code with the id that the click listener below checks.
        MenuItem addItem = toolbar.getMenu().add(Menu.NONE, R.id.action_add, Menu.NONE, R.string.work_upload_add);
        // Shown as an icon in the toolbar when there is room, otherwise in the overflow menu.
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_add) {
                    // Handing off to the fragment means the result of the add screen comes back to
                    // the fragment.
                    workListFragment.startAddPortfolio();
                    return true;
                }
                // Other items are left unhandled.
                return false;
            }
        });
    }
}
