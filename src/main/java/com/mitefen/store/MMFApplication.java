/*
 * The Application object. onCreate publishes the instance, sets the API credentials and version
 * name, starts push and the X5 web environment, and begins counting started screens.
 * restoreSession and logout fill and clear the same session fields: the base class's token,
 * userId, clerkInfo and login, plus the static permission here.
 */
package com.mitefen.store;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brivotec.config.ApiRequest;
import com.e.a.device.AppInfo;
import com.mitefen.base.activity.MMFBaseApplication;
import com.mitefen.store.data.AppPermissions;
import com.mitefen.store.session.UserPrefs;
import com.tencent.smtt.sdk.QbSdk;
import com.unit.common.config.AppConfig;

import cn.jpush.android.api.JPushInterface;

/**
 * The store app: starts the SDKs, and keeps the signed-in clerk's permissions beside the session
 * fields of its base classes.
 */
public class MMFApplication extends MMFBaseApplication {
    /**
     * Set in onCreate, so it is null before the app has been created.
     */
    public static MMFApplication instance;
    public static AppPermissions permission;
    /** True while any of the app's screens is started. */
    public static boolean isAppRunning;

    /**
     * The number of screens between onStart and onStop; it changes only in the lifecycle
     * callbacks.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApiRequest.setAppKey("YOUR_APPLICATION_KEY");
        ApiRequest.setSecret("YOUR_APPLICATION_SECRET");
        AppConfig.versionName = AppInfo.getPackageInfo(this).versionName;
        JPushInterface.init(this);
        QbSdk.initX5Environment(this, null);
        registerActivityLifecycleCallbacks(new RunningTracker());
    }

    /**
     * Rebuilds the session from what the last sign-in saved.
     */
    public void restoreSession() {
        token = UserPrefs.getToken(this);
        userId = UserPrefs.getUserId(this);
        clerkInfo = UserPrefs.getUserInfo(this);
        login = UserPrefs.getUserInfoBean(this);
        // The permissions are stored in a static field, so they are read by any code without the
        // instance.
        permission = UserPrefs.getAccessInfo(this);
    }

    /**
     * Ends the session: the fields are cleared and the saved token is dropped, so the next start
     * does not restore it. The saved phone stays for the sign-in screen.
     */
    public void logout() {
        token = "";
        userId = -1;
        clerkInfo = null;
        login = null;
        permission = null;
        // Only the saved token is overwritten; the other saved values stay on disk.
        UserPrefs.saveToken(this, "");
    }

    private class RunningTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // Android starts the next screen before it stops the previous one. During navigation
            // the count goes, for example, 1 → 2 → 1, so the flag stays true.
            isAppRunning = ++startedActivities > 0;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The flag turns false only when the last started screen stops and the count reaches
            // 0.
            isAppRunning = --startedActivities > 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
