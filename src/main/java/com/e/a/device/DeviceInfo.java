/*
 * Static helpers report the OS release, manufacturer, brand and model from Build, and the default
 * display's pixel size from the window service.
 */
package com.e.a.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.sdk.tracking.session.TrackerManager;

public class DeviceInfo {
    public static String getOsVersion() {
        // This is the user-visible release string, not the API level.
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        //设备的型号
        return Build.MODEL;
    }

    /**
     * Height comes before width, so a portrait screen 1080 pixels wide and 1920 high gives
     * "1920x1080"; any exception leaves the empty string.
     */
    public static String getScreenResolution(Context context) {

        String resolution = "";
        try {
            Display display = ((WindowManager) context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            resolution = dm.heightPixels + "x" + dm.widthPixels;
        } catch (Exception e) {
            TrackerManager.getInstance().getTracker().log("没有检测到分辨率");
        }
        return resolution;
    }
}
