package com.mitefen.store.request;

import android.text.TextUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

/**
 * Fetches the shop's customer analysis for the month given as a date string.
 */
public class AppointDateRequest extends ApiRequest<String> {

    public AppointDateRequest(String date, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(date, responseListener, errorCallback, finishListener, httpMethod);
    }

    public void setDate(String date) {
        setParams(date);
    }

    @Override
    public void addParams(String date) {
        if (!TextUtils.isEmpty(date)) {
            addParam("query_begin", date);
        }
    }

    @Override
    protected String getUrl() {
        return ApiUrls.monthlyCustomerAnalyUrl;
    }
}
