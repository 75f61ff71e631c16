package com.mitefen.store;

import android.content.Intent;

import com.mitefen.store.activity.HostListActivity;
import com.mitefen.store.activity.WebViewActivity;
import com.mitefen.store.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher screen opens the web shell on the stored web host. Run alone with
 * `mvn -q test -Dtest=StartTest`, it prints the screen the app lands on.
 */
public class StartTest extends AppTest {

    @Test
    public void launcherLandsOnTheWebShell() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = waitForStarted(welcome);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) web.findViewById(R.id.wv_common);
        String loaded = shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
        assertEquals(HostListActivity.currentHostUrl(web), loaded);
        assertEquals(server.webUrl(), loaded);
        System.out.println("Started " + WelcomeActivity.class.getSimpleName() + ", landed on "
                + web.getClass().getSimpleName() + " loading " + loaded);
    }
}
