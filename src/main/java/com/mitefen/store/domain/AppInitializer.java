/*
 * Registers or removes this device's push registration id with the server for the current session.
 * Every public entry point goes through sendBinding and only chooses the URL: the save URL after
 * sign-in or when a new registration id arrives, and the delete URL on logout or clear.
 * sendBinding reads the application's static context and session token and the push SDK's
 * registration id. If any of them is missing it sends nothing, so a call made before sign-in or
 * before registration is simply dropped.
 */
package com.mitefen.store.domain;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.mitefen.store.session.UserPrefs;
import com.brivotec.activity.BrivoTecAppBaseApplication;
import com.brivotec.http.ApiRequest;

import cn.jpush.android.api.JPushInterface;

/**
 * Binds this device's push registration to the signed-in clerk, and unbinds it when the clerk
 * leaves. Binding needs both a registration id and a session token; without either nothing is
 * sent.
 */
public class AppInitializer {

    /** After sign-in. */
    public static void init() {
        sendBinding(ApiUrls.bindingSaveUrl);
    }

    /** After the web page signed the user in. */
    public static void onLogin() {
        sendBinding(ApiUrls.bindingSaveUrl);
    }

    /** The push SDK has (a new) registration id. */
    public static void onRegistrationReceived() {
        sendBinding(ApiUrls.bindingSaveUrl);
    }

    /** Before the session ends; the token is still needed to unbind. */
    public static void onLogout() {
        sendBinding(ApiUrls.bindingDeleteUrl);
    }

    /** Unbinds, then drops the stored session token. */
    public static void clear() {
        // Unbinding must come first, because sendBinding only sends while the session token is
        // still set.
        sendBinding(ApiUrls.bindingDeleteUrl);
        Context context = BrivoTecAppBaseApplication.getContext();
        if (context != null) {
            // Writes an empty token to the stored preferences; this step is skipped when there is
            // no application context.
            UserPrefs.saveToken(context, "");
        }
    }

    private static void sendBinding(String url) {
        Context context = BrivoTecAppBaseApplication.getContext();
        // Both conditions return without a trace: with no context, or with a null or empty token,
        // there is no session to bind to.
        if (context == null || TextUtils.isEmpty(BrivoTecAppBaseApplication.token)) {
            return;
        }
        String registrationId = JPushInterface.getRegistrationID(context);
        // The registration id can still be empty before the push SDK has registered;
        // onRegistrationReceived sends the save again once it arrives.
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }
        // The request is sent without listeners, so nothing reports whether the binding succeeded.
        new BindingRequest(url, registrationId).execute();
    }

    /**
     * Posts the registration id to the binding URL; the answer is not used.
     */
    private static class BindingRequest extends ApiRequest<String> {
        private final String url;

        BindingRequest(String url, String registrationId) {
            // The registration id travels as the request's params. The three nulls are the
            // response, error and finish listeners, so no result reaches any caller.
            super(registrationId, null, null, null, HttpRequest.HttpMethod.POST);
            this.url = url;
        }

        @Override
        public void addParams(String registrationId) {
            addParam("registration_id", registrationId);
        }

        @Override
        protected String getUrl() {
            return url;
        }
    }
}
