/*
 * Builds the form for a clerk password change, sent to ApiUrls.clerkUpdatePasswordUrl. The handset
 * and token go out as given. Each of the three password fields is passed through
 * PasswordHasher.hash and is sent only when it is non-empty.
 */
package com.mitefen.store.request;

import android.text.TextUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;
import com.unit.common.util.PasswordHasher;

public class ChangePasswordRequest extends ApiRequest<ChangePasswordRequest.ChangePasswordParams> {



    public static class ChangePasswordParams {
        public String handset;
        public String oldPassword;
        public String token;
        public String newPassword;
        public String repeatPassword;
    }

    /**
     * The caller picks the HTTP method; params must not be null, because addParams reads its
     * fields without a null check.
     */
    public ChangePasswordRequest(ChangePasswordParams params, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(params, responseListener, errorCallback, finishListener, httpMethod);
    }

    @Override
    public void addParams(ChangePasswordParams params) {
        addParam("handset", params.handset);
        // An empty or null password leaves its key out of the form entirely rather than hashing an
        // empty value.
        if (!TextUtils.isEmpty(params.oldPassword)) {
            addParam("old_password", PasswordHasher.hash(params.oldPassword));
        }
        addParam("token", params.token);
        if (!TextUtils.isEmpty(params.newPassword)) {
            addParam("new_password", PasswordHasher.hash(params.newPassword));
        }
        if (!TextUtils.isEmpty(params.repeatPassword)) {
            addParam("repeat_password", PasswordHasher.hash(params.repeatPassword));
        }
    }

    @Override
    protected String getUrl() {
        return ApiUrls.clerkUpdatePasswordUrl;
    }
}
