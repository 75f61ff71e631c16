package com.mitefen.store;

import android.content.Context;
import android.webkit.WebView;

import com.mitefen.store.activity.WebViewActivity;
import com.mitefen.store.session.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebShellTest extends AppTest {

    @Test
    public void bridgeStoresTheUserAnswersTheVersionAndLogsOut() throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        com.tencent.smtt.sdk.WebView shell = (com.tencent.smtt.sdk.WebView) web.findViewById(R.id.wv_common);
        Object bridge = shadowOf((WebView) shell.getView()).getJavascriptInterface("MMFStoreWebviewClick");
        Context app = RuntimeEnvironment.getApplication();

        call(bridge, "_setUser", "{\"clerk_id\":\"2\",\"clerk_name\":\"李娜\",\"token\":\"web-token\"}");
        assertEquals("web-token", UserPrefs.getToken(app));
        assertEquals("李娜", UserPrefs.getUserInfo(app).clerkName);
        assertEquals(2, UserPrefs.getUserId(app));

        String answer = (String) call(bridge, "_getBridge");
        assertTrue(answer, answer.matches("\\{\"os\":\"android\",\"version\":\"\\d[^\"]*\"}"));

        call(bridge, "_logout");
        assertEquals("", UserPrefs.getToken(app));
        assertEquals("", MMFApplication.token);
    }

    private static Object call(Object bridge, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(bridge, (Object[]) args);
    }
}
