package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

/**
 * Fetches the detail of the appointment with the given id.
 */
public class AppointStatusRequest extends ApiRequest<String> {

    public AppointStatusRequest(String appointId, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(appointId, responseListener, errorCallback, finishListener, httpMethod);
    }

    @Override
    public void addParams(String appointId) {
        addParam("appoint_id", appointId);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.appointDetailUrl;
    }
}
