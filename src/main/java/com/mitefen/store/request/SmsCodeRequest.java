/*
 * Asks the code-send URL to text a verify code to the handset, through BaseRequest with a string
 * listener. PasswordResetRequest later sends that code back as verify_code, so a reset first asks
 * for a code of the reset type.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.BaseRequest;

/**
 * Asks for a verify code by SMS to the handset (type 1 sign-up, type 2 password reset).
 */
public class SmsCodeRequest extends BaseRequest<SmsCodeRequest.SmsCodeParams> {

    public static class SmsCodeParams {
        public int type;
        public String handset;
    }

    public SmsCodeRequest(SmsCodeParams params, ApiCallbacks.StringResponseListener listener, ApiCallbacks.ErrorCallback callback, HttpRequest.HttpMethod method) {
        super(params, listener, callback, method);
    }

    @Override
    public void addParams(SmsCodeParams params) {
        addParam("type", params.type);
        addParam("handset", params.handset);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.codeSendUrl;
    }
}
