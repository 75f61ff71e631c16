/*
 * Opens the web page either for a push message or for a plain address. openWithPush starts it in a
 * new task and carries the message, which onCreate then hands to PushReceiver.openPushPage.
 * setupWebUrl here replaces the base class's choice, so webviewUrl is always the current host's
 * address whatever extra came in. The back key steps through web history except on the home and
 * login routes.
 */
package com.mitefen.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.mitefen.store.receiver.PushReceiver;
import com.brivotec.net.AppLauncher;
import com.brivotec.bean.MessageBean;

public class WebViewActivity extends WebviewBaseActivity {

    public static void openWithPush(Context context, MessageBean bean) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("PushMesageBean", bean);
        // NEW_TASK lets a non-activity context such as a receiver start it; CLEAR_TOP removes any
        // activities above an existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        Log.e("WebViewActivity", bean.getUrl());
    }

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
        Log.e("WebViewActivity", url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasIntentExtra("PushMesageBean")) {
            Bundle bundle = getIntent().getExtras();
            MessageBean bean = (MessageBean) bundle.getSerializable("PushMesageBean");
            // The message is handed on only after super.onCreate has set up the web view.
            PushReceiver.openPushPage(getActivity(), bean);
        }

        AppLauncher.setup(this, false);

    }

    @Override
    protected void setupWebUrl() {
        this.webviewUrl = HostListActivity.currentHostUrl(getActivity());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackPress();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean handleBackPress() {
        // Home and login act as the app's root, so back leaves the activity instead of walking web
        // history; currentUrl comes from the page's _getUrlTag or from onResume.
        if (currentUrl.contains("#/home") || currentUrl.contains("#/sign/login")) {
            onBackPressed();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackPressed();
        }

        // Always reports the key as consumed, so onKeyDown never falls through to the default back
        // handling.
        return true;

    }
}
