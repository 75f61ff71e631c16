/*
 * Lists hosts for the web app and switches between them through DomainSwitcher. The host in use is
 * read once in onCreate. It is shown checked, and it is added to the top of the list if the
 * resource array lacks it.
 */
package com.mitefen.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.domain.DomainSwitcher;
import com.unit.common.ui.ToolbarStyler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chooses the host of the web app: the known hosts of R.array.host_urls plus the one in use, which
 * is checked. Picking another host stores it and restarts the app on it.
 */
public class HostListActivity extends AppStoreBaseActivity {

    /**
     * The base URL of the web app: the host picked here, or DomainSwitcher's default.
     */
    public static String currentHostUrl(Context context) {
        return DomainSwitcher.getDomain(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarStyler.apply(this, toolbar, R.color.toolbar);
        toolbar.setTitle(R.string.title_host_list);
        toolbar.setNavigationIcon(R.drawable.slt_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final String current = currentHostUrl(this);
        // Copied into an ArrayList because the list from Arrays.asList cannot grow, and the add
        // below needs it to.
        final List<String> hosts = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.host_urls)));
        if (!hosts.contains(current)) {
            // This keeps indexOf(current) at least 0, so the setItemChecked below always finds a
            // row.
            hosts.add(0, current);
        }
        ListView listView = (ListView) findViewById(R.id.lv_hosts);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, hosts));
        listView.setItemChecked(hosts.indexOf(current), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String host = hosts.get(position);
                // Choosing the host already in use just closes the screen with no restart.
                if (host.equals(current)) {
                    finish();
                } else {
                    // The host to switch to comes from the same list shown, so the row and the
                    // value always match.
                    DomainSwitcher.restartWithDomain(HostListActivity.this, host);
                }
            }
        });
    }
}
