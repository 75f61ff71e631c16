/*
 * Newest-message request with the same constructor and parameters as TokenRequest; only the URL
 * changes. Any change to TokenRequest's parameters applies here too.
 */
package com.mitefen.store.request;

import android.content.Context;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;

/**
 * Fetches the newest-message count of the signed-in clerk; only the session token is sent.
 */
public class TokenCheckRequest extends TokenRequest {

    public TokenCheckRequest(Context context, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(context, responseListener, errorCallback, finishListener, httpMethod);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.messageNewestUrl;
    }
}
