/*
 * Drives the web shell WebViewActivity through its JavaScript bridge and its WebView clients
 * without loading a page. The bridge object registered under MMFStoreWebviewClick is taken from
 * the inner platform WebView's shadow, and its methods are invoked by reflection via call, so
 * _setUser, _getBridge and _logout run with the arguments page script would pass. The second test
 * checks that only the web host stays in the shell and gets location, while other URLs, including
 * one delivered to PushWebviewActivity, go to an outside browser.
 */
package com.mitefen.store;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.brivotec.bean.MessageBean;
import com.google.gson.Gson;
import com.mitefen.store.activity.PushWebviewActivity;
import com.mitefen.store.activity.WebViewActivity;
import com.mitefen.store.session.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebShellTest extends AppTest {

    @Test
    public void bridgeStoresTheUserAnswersTheVersionAndLogsOut() throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        com.tencent.smtt.sdk.WebView shell = (com.tencent.smtt.sdk.WebView) web.findViewById(R.id.wv_common);
        Object bridge = shadowOf((WebView) shell.getView()).getJavascriptInterface("MMFStoreWebviewClick");
        Context app = RuntimeEnvironment.getApplication();

        // clerk_id arrives as the string "2", yet getUserId must yield the int 2.
        call(bridge, "_setUser", "{\"clerk_id\":\"2\",\"clerk_name\":\"李娜\",\"token\":\"web-token\"}");
        assertEquals("web-token", UserPrefs.getToken(app));
        assertEquals("李娜", UserPrefs.getUserInfo(app).clerkName);
        assertEquals(2, UserPrefs.getUserId(app));

        String answer = (String) call(bridge, "_getBridge");
        // The answer must be exactly {"os":"android","version":...} with a version starting with a
        // digit and no other fields, such as {"os":"android","version":"1.4.2"}.
        assertTrue(answer, answer.matches("\\{\"os\":\"android\",\"version\":\"\\d[^\"]*\"}"));

        call(bridge, "_logout");
        assertEquals("", UserPrefs.getToken(app));
        // Logout must clear both the stored token and the static copy on MMFApplication.
        assertEquals("", MMFApplication.token);
    }

    @Test
    public void pagesOffTheWebHostGetNeitherTheShellNorTheLocation() throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView view = (WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.wv_common)).getView();
        String page = server.webUrl() + "#/works";
        // true means the client handled the URL itself; for the web host, that means loading it in
        // the same view.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page));
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        // An outside URL is also handled (true) but not loaded: the last URL stays the web page,
        // and a VIEW intent is started instead.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://elsewhere.example/"));
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        assertBrowserOpened(web, "http://elsewhere.example/");

        boolean[] granted = new boolean[2];
        // Each callback records the allow flag it receives: the server's origin must be allowed
        // and any other origin denied.
        shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt(server.baseUrl(), (o, allow, keep) -> granted[0] = allow);
        shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://elsewhere.example/", (o, allow, keep) -> granted[1] = allow);
        assertTrue(granted[0]);
        assertFalse(granted[1]);

        MessageBean message = new Gson().fromJson("{\"url\":\"http://elsewhere.example/ad\"}", MessageBean.class);
        PushWebviewActivity push = Robolectric.buildActivity(PushWebviewActivity.class,
                new Intent().putExtra("PushMesageBean", message)).setup().get();
        assertBrowserOpened(push, "http://elsewhere.example/ad");
        assertTrue(push.isFinishing());
        // A null last URL shows the push screen never loaded the outside page in its own view.
        assertNull(shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) push.findViewById(R.id.wv_common)).getView()).getLastLoadedUrl());
    }

    private static void assertBrowserOpened(android.app.Activity activity, String url) {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each check sees the next
        // activity started after the previous one.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    private static Object call(Object bridge, String name, String... args) throws Exception {
        // Every argument is a String, so the method is looked up with that many String parameters;
        // getDeclaredMethod finds only methods declared on the bridge's own class.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(bridge, (Object[]) args);
    }
}
