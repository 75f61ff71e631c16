/*
 * Sends a GET to the performance home URL with null params and no addParams override, so nothing
 * is added beyond what ApiRequest adds itself. The caller chooses only the three listeners.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

/**
 * GET request for the performance home of the signed-in clerk: ranks and day and month totals.
 */
public class ConfigRequest extends ApiRequest<Void> {

    public ConfigRequest(ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener) {
        super(null, responseListener, errorCallback, finishListener, HttpRequest.HttpMethod.GET);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.performanceHomeUrl;
    }
}
