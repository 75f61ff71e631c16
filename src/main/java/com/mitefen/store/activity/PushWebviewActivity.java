/*
 * Web view screen opened from a push message. startWithPushMessage starts the activity with the
 * message in its intent, sets the static launchedFromPush flag, and posts the message id and token
 * to the read-message URL. Back uses the web history first; when the history is exhausted and the
 * screen was opened from a push, the main page opens before this screen finishes.
 */
package com.mitefen.store.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.mitefen.store.MMFApplication;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.bean.MessageBean;
import com.brivotec.config.ApiRequest;
import com.brivotec.config.RequestConfig;
import com.brivotec.config.RequestSender;
import com.brivotec.callback.ResultCallback;

public class PushWebviewActivity extends WebviewBaseActivity {

    /**
     * Static, so every instance shares it; startWithPushMessage is the only code that writes it.
     */
    private static boolean launchedFromPush = false;

    public static void startWithPushMessage(Context context, MessageBean messageBean) {
        Log.d("MyReceiver", "PushWebviewActivity" + messageBean.getTitle());
        Intent intent = new Intent(context, PushWebviewActivity.class);
        // The message travels under the PushMesageBean key, spelled as it is here.
        intent.putExtra("PushMesageBean", messageBean);
        // NEW_TASK lets a non-activity context start it; CLEAR_TOP removes any activities above an
        // existing instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        launchedFromPush = true;
        // report the opened message to the server
        String token = MMFApplication.token;
        String url = ApiUrls.messageReadMsgUrl;
        ApiRequest apr = null;
        // requestType chooses how the request is built: empty gives the default, and the named
        // type gives a POST built with an empty first argument.
        if (TextUtils.isEmpty(RequestConfig.requestType)) {
            apr = ApiRequest.createDefault();
        } else if (RequestConfig.requestType.equals("isRequestType_SongSen")) {
            apr = ApiRequest.create("", com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST);
        }
        apr.addBodyParameter("message_id", messageBean.getMessageId());
        apr.addBodyParameter("token", token);
        apr.addHeader("X_MMF_Application-key", "YOUR_APPLICATION_KEY");
        apr.addHeader("X_MMF_Version", "600");
        // Both callbacks only defer to the ResultCallback base behaviour.
        RequestSender.getInstance().post(url, apr, new ResultCallback() {
            @Override
            public void onResult(CommonJsonBean response) {
                super.onResult(response);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to handleBackPress, which returns true on every path, so the key is
        // always consumed.
        return keyCode == KeyEvent.KEYCODE_BACK ? handleBackPress() : super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean handleBackPress() {
        // Back steps through loaded pages before it leaves the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // a push opened this screen directly, so return to the main page
            if (launchedFromPush) {
                WebViewActivity.open(getActivity(), HostListActivity.currentHostUrl(getActivity()));
            }
            finish();
        }
        return true;
    }

}
