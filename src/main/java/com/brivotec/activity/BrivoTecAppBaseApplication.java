/*
 * Holds the session in static fields, so any class reads and writes it without an instance, and
 * ApiRequest sends token with every request it executes. onCreate stores the context from
 * getApplicationContext(), and it stays null until then. latitude and longitude start at 0 and
 * updateCheckEnabled at true.
 */
package com.brivotec.activity;

import android.app.Application;
import android.content.Context;

import com.brivotec.bean.ClerkBean;
import com.brivotec.bean.LoginBean;

/**
 * Holds the session of the signed-in clerk for the whole app: the token, the user id, the clerk
 * and the credentials kept for signing in again.
 */
public class BrivoTecAppBaseApplication extends Application {
    public static String token = "";
    /** -1 (or any value <= 0) when nobody is signed in. */
    public static int userId = -1;
    public static LoginBean login;
    public static ClerkBean clerkInfo;
    public static double latitude;
    public static double longitude;
    public static boolean updateCheckEnabled = true;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * The application context; null before the application is created.
     */
    public static Context getContext() {
        return context;
    }
}
