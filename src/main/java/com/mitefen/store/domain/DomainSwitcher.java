/*
 * Keeps the server base URL in AppPreferences under SWITCH_DOMAIN: restartWithDomain writes a new
 * value and restarts the app, and getDomain reads it back with a built-in default.
 */
package com.mitefen.store.domain;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.mitefen.store.R;
import com.brivotec.util.AppRestarter;
import com.brivotec.util.preference.AppPreferences;
import com.unit.common.ui.ToastUtils;

public class DomainSwitcher {

    public static void restartWithDomain(final Activity activity, String domain) {
        ToastUtils.show(activity.getBaseContext(),activity.getString(R.string.restart_tip));
        AppPreferences.getInstance(activity).put("SWITCH_DOMAIN", domain);
        // Handler() binds to the calling thread's looper, so call this from the main thread; the
        // one-second delay lets the toast appear before AppRestarter runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppRestarter.restart(activity, 1500);
            }
        }, 1000);
    }


    public static String getDomain(Context context) {
        String domain = AppPreferences.getInstance(context).get("SWITCH_DOMAIN");
        if (TextUtils.isEmpty(domain)) {
            domain = "https://crm-host.example/crm/";
            Log.e("123456",domain);
        }
        return domain;
    }
}
