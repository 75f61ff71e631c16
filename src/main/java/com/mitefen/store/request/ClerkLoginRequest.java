/*
 * Sends a clerk's salon name, clerk name, handset, password and verification code as form fields
 * to ApiUrls.clerkSignupUrl. The reply is delivered as a string to the StringResponseListener.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.BaseRequest;
import com.brivotec.http.ApiCallbacks;

public class ClerkLoginRequest extends BaseRequest<ClerkLoginRequest.LoginParams> {


    public static class LoginParams {
        /**
         * Every field defaults to an empty string, so a caller that sets only some of them still
         * sends all five keys with non-null values.
         */
        public String salonName = "";
        public String clerkName = "";
        public String handset = "";
        public String password = "";
        public String verifyCode = "";
    }


    public ClerkLoginRequest(LoginParams params, ApiCallbacks.StringResponseListener listener, ApiCallbacks.ErrorCallback callback, HttpRequest.HttpMethod method) {
        super(params, listener, callback, method);
    }

    @Override
    public void addParams(LoginParams params) {
        addParam("salon_name", params.salonName);
        addParam("clerk_name", params.clerkName);
        addParam("handset", params.handset);
        addParam("password", params.password);
        addParam("verify_code", params.verifyCode);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.clerkSignupUrl;
    }
}
