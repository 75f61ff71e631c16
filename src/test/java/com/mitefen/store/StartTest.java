/*
 * Follows the app from its launcher: WelcomeActivity starts WebViewActivity, which loads the web
 * host that HostListActivity reports as current, and the tracking SDK uploads one session start
 * and one session end to the server's analytics endpoint. The tracking tests first reset
 * TrackerManager's private fields by reflection, since its singleton would otherwise stay
 * initialised from an earlier test. assertSessionUploaded then reads the two events back and
 * checks their order, session id, app key, channel and timestamp format.
 */
package com.mitefen.store;

import android.content.Intent;

import com.e.a.upload.EventUploader;
import com.google.gson.JsonObject;
import com.mitefen.store.activity.HostListActivity;
import com.mitefen.store.activity.MainControlActivity;
import com.mitefen.store.activity.WebViewActivity;
import com.mitefen.store.activity.WelcomeActivity;
import com.sdk.tracking.session.TrackerManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher screen opens the web shell on the stored web host, and the screens'
 * session reaches the analytics stand-in. Run alone with
 * `mvn -q test -Dtest=StartTest`, it prints the screen the app lands on.
 */
public class StartTest extends AppTest {

    @Test
    public void launcherLandsOnTheWebShell() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The web screen is built from the very intent the splash started, so any extras it
        // carries reach WebViewActivity.
        Intent next = waitForStarted(welcome);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) web.findViewById(R.id.wv_common);
        // The X5 WebView wraps a platform WebView; only that inner view has a Robolectric shadow
        // that records the last loaded URL.
        String loaded = shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
        assertEquals(HostListActivity.currentHostUrl(web), loaded);
        assertEquals(server.webUrl(), loaded);
        System.out.println("Started " + WelcomeActivity.class.getSimpleName() + ", landed on "
                + web.getClass().getSimpleName() + " loading " + loaded);
    }

    @Test
    public void splashLeftEarlyOpensNothing() throws Exception {
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Back is pressed and the splash torn down before anything else runs; settle(5000) then
        // lets any pending start fire, and none may have been queued.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        settle(5000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void resumedScreensReportTheirSessionToTheAnalyticsServer() throws Exception {
        startTrackingAnew();
        Locale locale = Locale.getDefault();
        try {
            // a locale whose decimal separator is a comma
            Locale.setDefault(Locale.GERMANY);
            // With GERMANY as the default locale, a locale-dependent formatting of upload_ts would
            // give a comma, which the digits-dot-three-digits pattern in assertSessionUploaded
            // rejects.
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Robolectric.buildActivity(WebViewActivity.class, waitForStarted(welcome)).setup();
            // what the uploader's monitor does once the app has left the foreground
            TrackerManager.getInstance().getTracker().finishPreviousSession(welcome);
            assertSessionUploaded();
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void exitFromAStoreScreenEndsTheSession() throws Exception {
        startTrackingAnew();
        MainControlActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        // Back is pressed twice before the screen is expected to be finishing; unlike the test
        // above, finishPreviousSession is not called by hand, so the exit itself must end the
        // session.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertSessionUploaded();
    }

    private void assertSessionUploaded() throws Exception {
        // The wait ends only at exactly two events; their order is then checked, ss first and se
        // second.
        waitFor(() -> server.analyticsEvents().size() == 2);
        List<JsonObject> events = server.analyticsEvents();
        assertEquals(Arrays.asList("ss", "se"), Arrays.asList(events.get(0).get("et").getAsString(), events.get(1).get("et").getAsString()));
        for (JsonObject event : events) {
            assertEquals("YOUR_ZHUGE_APPKEY", event.get("ak").getAsString());
            assertEquals("official", event.get("cn").getAsString());
            // Every event is compared with the first event's sid, so both belong to one session.
            assertEquals(events.get(0).get("sid"), event.get("sid"));
            // upload_ts must be digits, a dot and exactly three decimals, such as 12.345; the
            // message argument shows the bad value on failure.
            assertTrue(event.get("upload_ts").getAsString(), event.get("upload_ts").getAsString().matches("\\d+\\.\\d{3}"));
        }
    }

    /** Robolectric keeps statics between tests: the tracking SDK starts again with this test's app. */
    private static void startTrackingAnew() throws Exception {
        TrackerManager tracking = TrackerManager.getInstance();
        // The previous test's uploader is stopped before the flags are reset, so it no longer runs
        // alongside the freshly started one.
        Field uploader = TrackerManager.class.getDeclaredField("uploader");
        uploader.setAccessible(true);
        if (uploader.get(tracking) != null) ((EventUploader) uploader.get(tracking)).stop();
        for (String state : new String[]{"initialized", "sessionOpened"}) {
            Field field = TrackerManager.class.getDeclaredField(state);
            field.setAccessible(true);
            // Each flag is reset by its declared type: a boolean field to false, any other to 0L;
            // a field that is neither boolean nor able to take a Long would make Field.set throw.
            field.set(tracking, field.getType() == boolean.class ? (Object) false : (Object) 0L);
        }
    }
}
