/*
 * Requests the monthly customer analysis. The parameters are built by QueryRequest and only the
 * URL differs here. Callers pass the date where QueryRequest takes its begin value, along with the
 * same listeners and HTTP method.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;

/**
 * Fetches the shop's customer analysis for the month given as a date string, sent like
 * QueryRequest's query_begin.
 */
public class AppointDateRequest extends QueryRequest {

    public AppointDateRequest(String date, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(date, responseListener, errorCallback, finishListener, httpMethod);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.monthlyCustomerAnalyUrl;
    }
}
