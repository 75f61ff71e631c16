/*
 * Shows a splash screen, then opens the web view and finishes itself. When the version flag is
 * already cleared and a token is stored, the saved session is restored before the destination
 * intent is built; otherwise the login screen is chosen. How long the splash stays depends on the
 * X5 web core: if it is already initialised, a fixed two-second delay runs on the splash image;
 * otherwise an Rx interval polls once a second. A push message passed through start travels as an
 * intent extra and makes the web view open that message instead of the current host URL. The
 * subscription is shared by onCreate, navigateNext and onDestroy, so whichever runs first stops
 * the polling.
 */
package com.mitefen.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitefen.store.MMFApplication;
import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.session.UserPrefs;
import com.brivotec.bean.MessageBean;
import com.tencent.smtt.sdk.QbSdk;
import com.unit.common.config.CommonConfig;
import com.unit.common.util.Logger;
import com.unit.common.util.PrefsUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class WelcomeActivity extends AppStoreBaseActivity {
    @ViewInject(R.id.iv_welcome)
    View                     welcomeImage;
    Intent                   nextIntent;
    /**
     * The initializer only matters until onCreate overwrites it from preferences.
     */
    boolean                  isFirstReport = true;
    /**
     * Stays null when the web core was ready at startup, which is why every unsubscribe is
     * null-checked.
     */
    Subscription             subscription  = null;

    /**
     * The message must not be null, because its title is logged before the intent is built.
     * NEW_TASK lets a non-activity context such as a receiver start this screen.
     */
    public static void start(Context context,MessageBean message) {
        Log.d("MyReceiver", "PushWebviewActivity" + message.getTitle());
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("PushMesageBean", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ViewUtils.inject(this);
        // Defaults to true when the preference has never been written, as on a first install.
        isFirstReport = PrefsUtil.getBoolean(this, CommonConfig.PREF_NAME, "isFirstReportVersion", true);
        String token = UserPrefs.getToken(WelcomeActivity.this);
        if (!isFirstReport && !TextUtils.isEmpty(token)) {
            final MMFApplication app = (MMFApplication) this.getApplication();
            app.restoreSession();
            nextIntent = new Intent(context, MainControlActivity.class);
        } else {
            nextIntent = new Intent(context, LoginActivity.class);
        }

        // Cleared right after it is read, so only the first launch without the preference sees
        // true.
        PrefsUtil.putBoolean(this, CommonConfig.PREF_NAME,
                "isFirstReportVersion", false);

        Logger.log("x5 load QbSdk.isTbsCoreInited success ->" +  QbSdk.isTbsCoreInited());
        if (QbSdk.isTbsCoreInited()) {
            welcomeImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the splash may have been left meanwhile
                    if (!isFinishing()) {
                        navigateNext();
                    }
                }
            }, 2000);
        } else {
            // check every second; go on once the X5 core is ready or on the third tick
            subscription = Observable.interval(1, TimeUnit.SECONDS)
                    .map(new Func1<Long, Boolean>() {
                        @Override
                        public Boolean call(Long aLong) {
                            Logger.log("x5 load QbSdk.isTbsCoreInited  time success ->" + aLong+"|| " +QbSdk.isTbsCoreInited());
                            // Interval emits 0 after one second, so the value 3 arrives after
                            // about four seconds; any earlier tick that finds the core ready also
                            // yields true.
                            if (!QbSdk.isTbsCoreInited() && aLong != 3) {
                                return false;
                            } else {
                                return true;
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isTimeUp) {
                            Logger.log("x5 load QbSdk.isTbsCoreInited  time up ->" + isTimeUp);
                            // False ticks are ignored, and the interval keeps running until
                            // navigateNext or onDestroy unsubscribes.
                            if (isTimeUp){
                                navigateNext();
                            }
                        }
                    });
        }

    }

    /**
     * Unsubscribes first, so later ticks cannot open a second web view. It then picks the push
     * message extra or the current host URL, and finishes the splash.
     */
    private void navigateNext(){
        if (subscription!=null){
            subscription.unsubscribe();
        }

        if(hasIntentExtra("PushMesageBean")) {

            // This extra is the one put by start, read back as the same Serializable type.
            MessageBean message= (MessageBean) getIntent().getExtras().getSerializable("PushMesageBean");
            WebViewActivity.openWithPush(getContext(), message);

        } else {
            WebViewActivity.open(getContext(), HostListActivity.currentHostUrl(getContext()));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // A splash left before the web core was ready stops its ticks, so none opens the web view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }


}
