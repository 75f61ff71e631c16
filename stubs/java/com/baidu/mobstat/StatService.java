// Stand-in for the Baidu mobile statistics SDK (not served by any registry): the page hooks, which
// do nothing here.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    /**
     * Empty here, unlike the Baidu SDK, which records the start of a page visit.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
