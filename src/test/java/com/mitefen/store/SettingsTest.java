/*
 * Checks the settings actions of the main screen: push registration binding and logout, the update
 * check, the hidden host switch and feedback mail. Feedback goes to a local SMTP sink by pointing
 * EmailSender's static host and port at it and restoring them afterwards. waitForUpdateDialog
 * waits for a showing alert other than a given one and checks its title.
 */
package com.mitefen.store;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.mitefen.store.activity.HostListActivity;
import com.mitefen.store.activity.LoginActivity;
import com.mitefen.store.activity.MainControlActivity;
import com.mitefen.store.domain.DomainSwitcher;
import com.mitefen.store.mail.EmailSender;
import com.mitefen.store.session.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.mail.internet.MimeMessage;

import cn.jpush.android.api.JPushInterface;

import apistub.SmtpSink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void signInBindsThePushRegistrationAndLogoutDropsTokenAndBinding() throws Exception {
        MainControlActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        String device = JPushInterface.getRegistrationID(main);
        assertFalse(device.isEmpty());
        // The server must record this device's registration id against the manager before logout
        // is tried.
        waitFor(() -> device.equals(server.registrationId(MANAGER)));
        drawer(main, R.id.nav_setting);
        click(main, R.id.btn_logout);

        assertEquals(LoginActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout clears both the stored token and the static one; the server drops the binding
        // later, hence the wait.
        assertEquals("", UserPrefs.getToken(RuntimeEnvironment.getApplication()));
        assertEquals("", MMFApplication.token);
        waitFor(() -> server.registrationId(MANAGER) == null);
    }

    @Test
    public void updateCheckFromSettingsOffersTheNewerVersion() throws Exception {
        MainControlActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        // An update dialog already shows after sign-in; it is dismissed and passed on, so the
        // settings check must raise a new one.
        AlertDialog atLaunch = waitForUpdateDialog(null);
        atLaunch.dismiss();
        drawer(main, R.id.nav_setting);
        click(main, R.id.update_app);

        AlertDialog dialog = waitForUpdateDialog(atLaunch);
        assertEquals(main.getString(R.string.version_download),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void hostSwitchStoresThePickedHostAndRestarts() throws Exception {
        MainControlActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        drawer(main, R.id.nav_setting);
        // Six taps on the app icon open the host list.
        for (int i = 0; i < 6; i++) click(main, R.id.iv_app_icon);
        Intent started = waitForStarted(main);
        HostListActivity hosts = Robolectric.buildActivity(HostListActivity.class, started).setup().get();

        ListView list = (ListView) hosts.findViewById(R.id.lv_hosts);
        // The checked row is the host currently in use.
        assertEquals(server.webUrl(), list.getItemAtPosition(list.getCheckedItemPosition()));
        String other = (String) list.getItemAtPosition(1);
        shadowOf(list).performItemClick(1);
        assertEquals(other, DomainSwitcher.getDomain(hosts));
        // Idling one second lets the delayed restart run, which finishes the screen and kills the
        // process, as ShadowProcess records.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(hosts.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void feedbackIsMailedToTheFeedbackAddress() throws Exception {
        SmtpSink smtp = SmtpSink.start(0);
        // Both static fields are saved first and restored in finally, so later tests see the
        // original server even when an assertion fails.
        String host = EmailSender.smtpHost;
        int port = EmailSender.smtpPort;
        try {
            EmailSender.smtpHost = InetAddress.getLoopbackAddress().getHostAddress();
            EmailSender.smtpPort = smtp.port();
            MainControlActivity main = signIn(MANAGER, MANAGER_PASSWORD);
            drawer(main, R.id.nav_feedback);
            type(main, R.id.feedback_content, "预约列表希望能按技师筛选");
            ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_feedback_submit, 0);

            waitForToast(main.getString(R.string.email_success));
            SmtpSink.Mail mail = smtp.mails().get(0);
            assertEquals(EmailSender.feedbackAddress, mail.recipients.get(0));
            // The sink holds the raw message text; parsing it with a null session is enough to
            // read the body.
            MimeMessage message = new MimeMessage(null,
                    new ByteArrayInputStream(mail.data.getBytes(StandardCharsets.UTF_8)));
            assertTrue(message.getContent().toString().contains("预约列表希望能按技师筛选"));
        } finally {
            EmailSender.smtpHost = host;
            EmailSender.smtpPort = port;
            smtp.stop();
        }
    }

    private static AlertDialog waitForUpdateDialog(AlertDialog before) throws Exception {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Excludes the dialog passed in, so an earlier dialog still showing cannot satisfy the
            // wait.
            return d != null && d != before && d.isShowing();
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dialog.getContext().getString(R.string.version_new_found, "1.1.0"),
                shadowOf(dialog).getTitle().toString());
        return dialog;
    }
}
