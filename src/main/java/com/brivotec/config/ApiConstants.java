/*
 * Holds the names of the common request parameters and the mutable host and sign-in URL strings.
 * RELEASE_HOST and LOGIN_PATH take the values ApiUrls holds when this class is first initialized,
 * and assigning them later changes only these fields.
 */
package com.brivotec.config;

import com.mitefen.store.appointment.ApiUrls;

/**
 * The names and values of the common request parameters (see ApiRequest.addCommonParams).
 */
public class ApiConstants {
    public static final String KEY_APP_KEY = "key";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_HOST = "host";

    /** When not empty, sent as the host whatever the network. */
    public static String OVERRIDE_HOST = "";
    /** The host sent when OVERRIDE_HOST is empty, on any network. */
    public static String RELEASE_HOST = ApiUrls.baseUrl;
    /** The clerk sign-in URL, used to get a new token. */
    public static String LOGIN_PATH = ApiUrls.clerkSigninUrl;
}
