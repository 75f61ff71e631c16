/*
 * Requests ApiUrls.tagListUrl without parameters: it passes null as the params to ApiRequest and
 * overrides only the URL.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

public class NoParamRequest extends ApiRequest<Void> {


    /**
     * The callbacks and HTTP method come from the caller; no params value is ever supplied.
     */
    public NoParamRequest( ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(null, responseListener, errorCallback, finishListener, httpMethod);

    }

    @Override
    protected String getUrl() {
        return ApiUrls.tagListUrl;
    }
}
