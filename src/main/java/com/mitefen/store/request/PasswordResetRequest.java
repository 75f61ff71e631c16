/*
 * Posts handset, new password and SMS verify code to the clerk reset-password URL through
 * BaseRequest; the answer goes to a StringResponseListener.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.BaseRequest;
import com.unit.common.util.PasswordHasher;

/**
 * Sets a new password for the handset, proven by the verify code sent by SMS.
 */
public class PasswordResetRequest extends BaseRequest<PasswordResetRequest.PasswordResetParams> {

    public static class PasswordResetParams {
        public String handset;
        public String newPassword;
        public String verifyCode;
    }

    public PasswordResetRequest(PasswordResetParams params, ApiCallbacks.StringResponseListener listener, ApiCallbacks.ErrorCallback callback, HttpRequest.HttpMethod method) {
        super(params, listener, callback, method);
    }

    @Override
    public void addParams(PasswordResetParams params) {
        addParam("handset", params.handset);
        // The new password is hashed here with the same PasswordHasher that LoginRequest uses, so
        // callers pass it as typed and a later sign-in with it matches.
        addParam("new_password", PasswordHasher.hash(params.newPassword));
        addParam("verify_code", params.verifyCode);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.clerkResetPasswordUrl;
    }
}
