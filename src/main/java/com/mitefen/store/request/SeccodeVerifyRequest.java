/*
 * Sends an appointment id, together with the code the customer presented, to the appointment
 * verify URL. Both values are sent as given, even when null or empty, and the listeners and HTTP
 * method come from the caller.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

/**
 * Checks the security code the customer shows for an appointment.
 */
public class SeccodeVerifyRequest extends ApiRequest<SeccodeVerifyRequest.SeccodeVerifyParams> {

    /**
     * Both values are passed through unchanged; nothing trims or checks them here.
     */
    public static class SeccodeVerifyParams {
        public String appointId;
        public String secCode;
    }

    public SeccodeVerifyRequest(SeccodeVerifyParams params, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(params, responseListener, errorCallback, finishListener, httpMethod);
    }

    @Override
    public void addParams(SeccodeVerifyParams params) {
        addParam("appoint_id", params.appointId);
        addParam("sec_code", params.secCode);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.appointVerifyUrl;
    }
}
