/*
 * Base of the Robolectric tests. Before each test it clears the static session fields, starts a
 * new ApiServer and points the app's API, analytics and web host at it; after the test it stops
 * the server. Tests act through small UI helpers. Because HTTP answers come back on other threads,
 * tests wait by running the main looper until a condition holds or time passes.
 */
package com.mitefen.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.brivotec.util.preference.AppPreferences;
import com.e.a.upload.EventUploader;
import com.mitefen.store.activity.LoginActivity;
import com.mitefen.store.activity.MainControlActivity;
import com.mitefen.store.appointment.ApiUrls;
import com.mitefen.store.session.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test gets a fresh API stand-in on a loopback port, and the app is
 * pointed at it (ApiUrls.baseUrl with resetUrls(), and the stored web host).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The two accounts the tests sign in with, MANAGER and STYLIST, each with its password.
     */
    protected static final String MANAGER = "13800000001";
    protected static final String MANAGER_PASSWORD = "123456";
    protected static final String STYLIST = "13800000002";
    protected static final String STYLIST_PASSWORD = "654321";

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Robolectric keeps statics between tests: start each from the session a new process has.
        MMFApplication.isAppRunning = false;
        MMFApplication.permission = null;
        MMFApplication.token = "";
        MMFApplication.userId = -1;
        MMFApplication.login = null;
        MMFApplication.clerkInfo = null;
        server = ApiServer.start(0);
        // baseUrl is set before resetUrls(), so the URLs rebuilt there use this test's server.
        ApiUrls.baseUrl = server.baseUrl();
        ApiUrls.resetUrls();
        EventUploader.uploadUrl = server.analyticsUrl();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).put("SWITCH_DOMAIN", server.webUrl());
    }

    @After
    public void stopServer() {
        // Each test starts its own server, so the previous one is stopped here.
        server.stop();
    }

    /**
     * Runs the main looper, letting its clock move on, until the condition holds; HTTP answers
     * arrive from other threads.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 15 s limit is real time. Each pass advances the looper's clock by 10 ms to run due
        // and delayed tasks, checks the condition, then sleeps 10 ms so other threads can deliver.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Runs the main looper for the given real time, so answers that come late are handled. */
    protected static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Waits until the activity has started another one and returns that intent. */
    protected static Intent waitForStarted(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept in a
        // one-element array that the lambda can write.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void waitForToast(String text) throws Exception {
        // showedToast matches any toast shown since the last reset, not just the newest.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Picks a drawer entry of the main screen. */
    protected static void drawer(MainControlActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        // Runs what the menu action posted to the main thread before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the sign-in screen and returns the main screen it opens. */
    protected MainControlActivity signIn(String handset, String password) throws Exception {
        // A new sign-in screen is built each time, so state left by an earlier one does not carry
        // over.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, handset);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        Intent next = waitForStarted(login);
        assertEquals(MainControlActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the intent the sign-in screen started, as the app would
        // do.
        return Robolectric.buildActivity(MainControlActivity.class, next).setup().get();
    }

    /** What the stand-in answers the signed-in clerk at path. */
    protected String api(String path, String query) throws Exception {
        String token = UserPrefs.getToken(RuntimeEnvironment.getApplication());
        // The stored token authenticates the request. query must already be encoded, and it
        // follows the token after &.
        try (Scanner in = new Scanner(new URL(server.baseUrl() + path + "?token=" + token + "&" + query).openStream(), "UTF-8")) {
            // The \A delimiter makes the whole body one token.
            return in.useDelimiter("\\A").next();
        }
    }
}
