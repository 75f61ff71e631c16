/*
 * Fetches one stylist work. The works id is the request's params and goes as stylist_works_id to
 * the works view URL with no empty check, unlike in StylistWorksRequest.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

/**
 * Fetches one stylist work by its id.
 */
public class StylistWorksDetailRequest extends ApiRequest<String> {

    public StylistWorksDetailRequest(String worksId, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(worksId, responseListener, errorCallback, finishListener, httpMethod);
    }

    @Override
    public void addParams(String worksId) {
        addParam("stylist_works_id", worksId);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.worksViewUrl;
    }
}
