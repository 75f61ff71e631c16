package com.mitefen.store.request;

import android.content.Context;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

/**
 * Fetches the newest-message count of the signed-in clerk; only the session token is sent.
 */
public class TokenCheckRequest extends ApiRequest<Context> {

    public TokenCheckRequest(Context context, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(context, responseListener, errorCallback, finishListener, httpMethod);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.messageNewestUrl;
    }
}
