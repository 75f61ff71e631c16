/*
 * Sends a single mail over SMTP with JavaMail. A caller stores the mail with setMail, optionally
 * sets a callback, then calls send on the main thread. send starts a worker thread that runs
 * deliver and posts the outcome back through a Handler on the main looper. The sending flag is
 * read and written only on the main thread, in send and in the posted result, and it turns away a
 * second send until the first has reported. Server settings come from the static fields, which
 * every instance shares.
 */
package com.mitefen.store.mail;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends one mail over SMTP on a background thread; the callback runs on the main thread. The
 * server settings are the static fields below, which a deployment sets before sending.
 */
public class EmailSender {

    /** Where feedback goes. */
    public static String feedbackAddress = "feedback@example.com";

    public static String smtpHost = "smtp.example.com";
    public static int smtpPort = 25;
    public static String fromAddress = "noreply@example.com";
    /** Leave user empty for a server that takes mail without login. */
    public static String smtpUser = "";
    public static String smtpPassword = "";

    /**
     * Used as both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    public enum SendState {
        SENDOK, SENDFAIL, SENDING
    }

    public interface SendCallback {
        void onStart();

        void onFinish(SendState state);
    }

    /**
     * Bound to the main looper, so onFinish always runs on the main thread whichever thread
     * finished deliver.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> to;
    private List<String> cc;
    private String subject;
    private String body;
    private List<String> attachments;
    private SendCallback callback;
    /**
     * True from send until the result is posted back; touched only on the main thread.
     */
    private boolean sending;

    /**
     * @param cc          may be null
     * @param attachments file paths; may be null
     */
    public void setMail(List<String> to, List<String> cc, String subject, String body, List<String> attachments) {
        // The lists are stored by reference. deliver reads them later on the worker thread, so
        // leave them unchanged until onFinish.
        this.to = to;
        this.cc = cc;
        this.subject = subject;
        this.body = body;
        this.attachments = attachments;
    }

    public void setCallback(SendCallback callback) {
        this.callback = callback;
    }

    /**
     * Call on the main thread. While an earlier mail is still being sent, the callback only gets
     * SENDING.
     */
    public void send() {
        if (sending) {
            if (callback != null) {
                callback.onFinish(SendState.SENDING);
            }
            return;
        }
        // Set before the thread starts, so a second send on the main thread sees it at once.
        sending = true;
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean sent = deliver();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the main thread just before onFinish, so the callback may
                        // start the next send.
                        sending = false;
                        if (callback != null) {
                            callback.onFinish(sent ? SendState.SENDOK : SendState.SENDFAIL);
                        }
                    }
                });
            }
        }).start();
    }

    private boolean deliver() {
        try {
            // Login is used only when smtpUser is non-empty; the same flag chooses which
            // Transport.send call is made below.
            boolean auth = !TextUtils.isEmpty(smtpUser);
            Properties props = new Properties();
            props.put("mail.smtp.host", smtpHost);
            props.put("mail.smtp.port", String.valueOf(smtpPort));
            props.put("mail.smtp.auth", String.valueOf(auth));
            // Used only when the server offers it.
            props.put("mail.smtp.starttls.enable", "true");
            props.put("mail.smtp.connectiontimeout", String.valueOf(TIMEOUT_MILLIS));
            props.put("mail.smtp.timeout", String.valueOf(TIMEOUT_MILLIS));
            Session session = Session.getInstance(props);

            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(fromAddress));
            // A null to list throws here. Any failure, including a bad address or an attachment
            // file that cannot be read, ends in the catch and returns false.
            for (String address : to) {
                message.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
            }
            if (cc != null) {
                for (String address : cc) {
                    message.addRecipient(Message.RecipientType.CC, new InternetAddress(address));
                }
            }
            message.setSubject(subject, "UTF-8");
            // Without attachments the body is a plain UTF-8 text message. With any attachment, a
            // multipart holds the text first and then one part per file path, in list order.
            if (attachments == null || attachments.isEmpty()) {
                message.setText(body, "UTF-8");
            } else {
                MimeMultipart multipart = new MimeMultipart();
                MimeBodyPart text = new MimeBodyPart();
                text.setText(body, "UTF-8");
                multipart.addBodyPart(text);
                for (String path : attachments) {
                    MimeBodyPart file = new MimeBodyPart();
                    file.attachFile(new File(path));
                    multipart.addBodyPart(file);
                }
                message.setContent(multipart);
            }

            if (auth) {
                Transport.send(message, smtpUser, smtpPassword);
            } else {
                Transport.send(message);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
