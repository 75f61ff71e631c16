/*
 * Builds signed parameter sets for API calls. A static app key and secret are set once, and every
 * request then gets a seconds-based timestamp and a hash signature over them. create() places the
 * API name, key, user id, token, timestamp, signature and location in either the GET or POST
 * parameters, using one shared timestamp. createDefault() and addCommonParams() instead add the
 * app key, a "signature,timestamp" pair and a host parameter. RequestSender also calls
 * addCommonParams again when it replays a request after logging in.
 */
package com.brivotec.config;

import android.text.TextUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.brivotec.activity.BrivoTecAppBaseApplication;
import com.unit.common.http.RequestParams;
import com.unit.common.util.NetworkUtil;
import com.unit.common.util.PasswordHasher;

public class ApiRequest extends RequestParams {

    /**
     * setSecret and setAppKey must run before any request is built, because a null value would be
     * concatenated into the signature input as the text "null".
     */
    public static String secret;
    public static String appKey;

    public static void setSecret(String value) {
        secret = value;
    }

    public static void setAppKey(String value) {
        appKey = value;
    }

    /**
     * The parts are joined with no separator before hashing, so the receiver must concatenate them
     * in this same order.
     */
    public static String buildSign(String secret, String paramsString, String timestamp) {
        return PasswordHasher.hash(secret + paramsString + timestamp);
    }

    public static String buildSignWithPrefix(String prefix, String secret, String paramsString, String timestamp) {
        // The same idea, but a fixed leading string and a prefix come before the secret.
        return PasswordHasher.hash("SIGN_SALT_PLACEHOLDER" + prefix + secret + paramsString + timestamp);
    }

    /**
     * The signature covers only the app key, the secret, the action name and the timestamp, not
     * the other parameters added below.
     */
    public static ApiRequest create(String action, HttpRequest.HttpMethod httpMethod) {
        ApiRequest apiRequest = new ApiRequest();

        // The one timestamp is used both in the signature and as the "ts" parameter, so the
        // receiver can recompute the hash.
        String time = getTimestamp();
        String sign = buildSignWithPrefix(appKey, secret, action, time);

        // Only GET and POST are handled; any other method returns a request with no parameters.
        if (httpMethod == HttpRequest.HttpMethod.GET) {
            apiRequest.addGetParam("api", action);
            apiRequest.addGetParam("key", appKey);
            apiRequest.addGetParam("format", "array()");
            // Before a user is loaded userId is -1, which is sent as "-1".
            apiRequest.addGetParam("user_id", BrivoTecAppBaseApplication.userId + "");
            apiRequest.addGetParam("token", BrivoTecAppBaseApplication.token);
            apiRequest.addGetParam("ts", time);
            apiRequest.addGetParam("sign", sign);
            apiRequest.addGetParam("lat", BrivoTecAppBaseApplication.latitude + "");
            apiRequest.addGetParam("lng", BrivoTecAppBaseApplication.longitude + "");
        } else if (httpMethod == HttpRequest.HttpMethod.POST) {
            apiRequest.addPostParam("api", action);
            apiRequest.addPostParam("key", appKey);
            apiRequest.addPostParam("format", "array()");
            apiRequest.addPostParam("user_id", BrivoTecAppBaseApplication.userId + "");
            apiRequest.addPostParam("token", BrivoTecAppBaseApplication.token);
            apiRequest.addPostParam("ts", time);
            apiRequest.addPostParam("sign", sign);
            apiRequest.addPostParam("lat", BrivoTecAppBaseApplication.latitude + "");
            apiRequest.addPostParam("lng", BrivoTecAppBaseApplication.longitude + "");

        }

        return apiRequest;
    }

    /**
     * Private, so instances come only from create or createDefault.
     */
    private ApiRequest() {
    }

    public void iterateParams() {
        for (com.lidroid.xutils.http.RequestParams.HeaderItem v : getParams()) {

        }
    }


    public static ApiRequest createDefault() {
        ApiRequest request = new ApiRequest();
        addCommonParams(request);
        return request;
    }

    public static void addCommonParams(ApiRequest request) {
        // Here the signature is hashed over an empty parameter string.
        request.addParam(ApiConstants.KEY_APP_KEY, appKey);

        String timestamp = getTimestamp();
        String sign = buildSign(secret, "", timestamp);
        // The signature and timestamp travel together in one value, for example "<hash>,12345".
        request.addParam(ApiConstants.KEY_SIGN, sign + "," + timestamp);
        // A non-empty override host takes precedence, and otherwise the release host is sent.
        if (!TextUtils.isEmpty(ApiConstants.OVERRIDE_HOST)) {
            request.addParam(ApiConstants.KEY_HOST, ApiConstants.OVERRIDE_HOST);
        } else if (NetworkUtil.isWifi(BrivoTecAppBaseApplication.getContext())) {
            request.addParam(ApiConstants.KEY_HOST, ApiConstants.RELEASE_HOST);
        } else {
            request.addParam(ApiConstants.KEY_HOST, ApiConstants.RELEASE_HOST);
        }

    }

    public static String getTimestamp() {
        // Whole seconds, truncated: for example, 12345678 ms becomes "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
