/*
 * Posts handset and password to the clerk sign-in URL through BaseRequest. BaseRequest reports
 * through a StringResponseListener instead of ApiRequest's ApiResponseListener.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.BaseRequest;
import com.unit.common.util.PasswordHasher;

/**
 * Signs the clerk in with handset and password.
 */
public class LoginRequest extends BaseRequest<LoginRequest.LoginParams> {

    /**
     * The password is kept as typed and hashed only on the wire. It is transient, so the sign-in
     * saved for the next visit (UserPrefs.saveUser) keeps the handset alone.
     */
    public static class LoginParams {
        public String handset;
        public transient String password;
    }

    public LoginRequest(LoginParams params, ApiCallbacks.StringResponseListener listener, ApiCallbacks.ErrorCallback callback, HttpRequest.HttpMethod method) {
        super(params, listener, callback, method);
    }

    @Override
    public void addParams(LoginParams params) {
        addParam("handset", params.handset);
        // Hashing happens here, when the parameters are built. LoginParams therefore holds the
        // password as typed, and a caller that hashed it first would have it hashed twice.
        addParam("password", PasswordHasher.hash(params.password));
    }

    @Override
    protected String getUrl() {
        return ApiUrls.clerkSigninUrl;
    }
}
