/*
 * Requests ApiUrls.shopMonthPerformanceListUrl, adding query_begin only when a non-empty query is
 * given.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

public class QueryRequest extends ApiRequest<String>{


    public QueryRequest(String query, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(query, responseListener, errorCallback, finishListener, httpMethod);
    }

    public QueryRequest(ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        // Supplying "" makes addParams add nothing, so a request built this way sends no
        // query_begin.
        super("", responseListener, errorCallback, finishListener, httpMethod);
    }

    @Override
    public void addParams(String query) {
        // The query must not be null here, because equals is called on it directly and would
        // throw.
        if (!query.equals("")) {
            addParam("query_begin", query);
        }
    }

    @Override
    protected String getUrl() {
        return ApiUrls.shopMonthPerformanceListUrl;
    }
}
