/*
 * Reads this app's own package record and two values from its manifest metadata through the
 * PackageManager, logging through the shared tracker when the lookup fails.
 */
package com.e.a.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sdk.tracking.session.TrackerManager;

public class AppInfo {
    /**
     * Flag 0 asks for no extra package data; the method returns null when the package name cannot
     * be resolved.
     */
    public static  PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            TrackerManager.getInstance().getTracker().log("获取应用名称失败");
        }
        return pi;
    }

    public static  String[] getAppMetaData(Context context) {

        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            TrackerManager.getInstance().getTracker().log("获取应用名称失败");
            String[] result = {"null", "null"};
            return result;
        }
        // Concatenating with "" turns a missing key into the text "null", so an absent value looks
        // the same as the failure result above.
        String[] result = {appInfo.metaData.get("ZHUGE_APPKEY") + "", appInfo.metaData.get("ZHUGE_CHANNEL") + ""};
        return result;


    }
}
