/*
 * Fetches an appointment's detail. It inherits AppointDetailRequest's constructor and appoint_id
 * parameter and overrides only the URL, so any parameter change in the parent applies here too.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;

/**
 * Fetches the detail of the appointment with the given id, sent like AppointDetailRequest's.
 */
public class AppointStatusRequest extends AppointDetailRequest {

    public AppointStatusRequest(String appointId, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(appointId, responseListener, errorCallback, finishListener, httpMethod);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.appointDetailUrl;
    }
}
