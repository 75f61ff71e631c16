// Stand-in for the Bugtags bug-report SDK (not served by any registry): the activity hooks, which
// do nothing here.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public class Bugtags {

    private Bugtags() {
    }

    /**
     * Empty here, unlike Bugtags, which tracks the shown activity for its reports.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
