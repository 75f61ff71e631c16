/*
 * Hands PushReceiver the intent a tapped notification delivers, with the extras JSON built by
 * open, and checks which activity the application is then asked to start. With a signed-in clerk
 * matching the push the message page opens, without a sign-in the welcome screen opens carrying
 * the message, and a push for another clerk id starts nothing.
 */
package com.mitefen.store;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.mitefen.store.activity.MainControlActivity;
import com.mitefen.store.activity.PushWebviewActivity;
import com.mitefen.store.activity.WelcomeActivity;
import com.mitefen.store.receiver.PushReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    @Test
    public void openedNotificationShowsTheMessageAndMarksItRead() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        open("1", "1");

        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(PushWebviewActivity.class.getName(), started.getComponent().getClassName());
        PushWebviewActivity page = Robolectric.buildActivity(PushWebviewActivity.class, started).setup().get();
        // The page's WebView wrapper hands out the platform WebView through getView, whose shadow
        // records the last URL loaded.
        WebView shell = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.wv_common)).getView();
        assertEquals(server.webUrl() + "message/1", shadowOf(shell).getLastLoadedUrl());
        // Waits until the newest-message reply shows a count of 1 after the message is opened.
        waitFor(() -> api("v1/message/newest", "").contains("\"count\":1"));
    }

    @Test
    public void notificationOpensTheWelcomeScreenWhileTheAppDoesNotRun() throws Exception {
        open("1", "1");

        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        // The push message travels to the welcome screen as a serializable extra.
        assertNotNull(started.getSerializableExtra("PushMesageBean"));
    }

    @Test
    public void pushForAnotherClerkOpensNothing() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        open("2", "4");
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void unreadMessagesShowTheNewsAction() throws Exception {
        MainControlActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // The news action is absent right after sign-in and appears later, so the check must wait
        // for it.
        assertNull(toolbar.getMenu().findItem(R.id.action_news));
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_news) != null);
    }

    private void open(String clerkId, String messageId) {
        // The message id sets both the extras and the URL path, so the opened page's URL is
        // predictable.
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"clerk_id\":\"" + clerkId + "\",\"message_id\":\"" + messageId + "\",\"title\":\"新预约\",\"url\":\""
                        + server.webUrl() + "message/" + messageId + "\"}");
        new PushReceiver().onReceive(app(), intent);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
