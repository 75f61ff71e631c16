/*
 * Requests ApiUrls.stylistSalaryGetUrl, always with GET. The params are kept in a field and turned
 * into request fields only inside execute, where the begin time, end time and stylist id are each
 * added only when non-empty.
 */
package com.mitefen.store.request;

import android.text.TextUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

public class StylistTimeRangeRequest extends ApiRequest<StylistTimeRangeRequest.StylistTimeRangeParams> {


    public static class StylistTimeRangeParams {
        public String beginTime;
        public String endTime;
        public String stylistId;
    }

    StylistTimeRangeParams params;

    public StylistTimeRangeRequest(StylistTimeRangeParams params, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener) {
        super(params, responseListener, errorCallback, finishListener, HttpRequest.HttpMethod.GET);
        this.params = params;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.stylistSalaryGetUrl;
    }

    /**
     * Replaces the params read by the next execute; a null argument is ignored, so the previous
     * params stay.
     */
    public void addParams(StylistTimeRangeParams params) {
        if (params != null) {
            this.params = params;
        }
    }

    @Override
    public void execute() {
        // With null params nothing is added and the request goes out bare.
        if (params != null) {
            if (!TextUtils.isEmpty(params.beginTime)) {
                addParam("begin_time", params.beginTime);
            }

            if (!TextUtils.isEmpty(params.endTime)) {
                addParam("end_time", params.endTime);
            }
            if (!TextUtils.isEmpty(params.stylistId)) {
                addParam("stylist_id", params.stylistId);
            }

        }

        super.execute();
    }
}
