/*
 * Forwards lifecycle and touch events to the analytics, push, tracking and bug-report SDKs around
 * the parent activity's own handling.
 */
package com.mitefen.store.activity.base;

import android.view.MotionEvent;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.bugtags.library.Bugtags;
import com.sdk.tracking.session.TrackerManager;
import com.brivotec.activity.AppBaseActivityNormal;

public class AppStoreBaseActivity extends AppBaseActivityNormal {

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        JPushInterface.onResume(this);
        // Runs on every resume and always passes the application context.
        TrackerManager.getInstance().init(getApplicationContext());
        Bugtags.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        StatService.onPause(this);
        Bugtags.onPause(this);
    }

    @Override
    public void exit(){
        // The tracker's previous session is closed before the parent's exit logic runs.
        TrackerManager.getInstance().getTracker().finishPreviousSession(getApplicationContext());
        super.exit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is reported first, then normal dispatch runs and its result is returned
        // unchanged.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }




}
