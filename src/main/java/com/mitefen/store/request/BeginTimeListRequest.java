/*
 * Requests one page of the ranking from a begin time, always sent as GET. The begin time is the
 * request's params, while offset and limit are fields read by addParams and default to the first
 * twenty entries.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

/**
 * GET request for one page of the performance ranking from a begin time.
 */
public class BeginTimeListRequest extends ApiRequest<Integer> {

    /**
     * Read in addParams, so set them with setOffset and setLimit before executing. Setting offset
     * 20 with limit 20 asks for the second block of twenty.
     */
    private int offset = 0;
    private int limit = 20;

    public BeginTimeListRequest(int beginTime, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener) {
        super(beginTime, responseListener, errorCallback, finishListener, HttpRequest.HttpMethod.GET);
    }

    public void setBeginTime(int beginTime) {
        // Replaces the request's params, so one object can be reused for another begin time.
        setParams(beginTime);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void addParams(Integer beginTime) {
        addParam("begin_time", beginTime);
        addParam("offset", offset);
        addParam("limit", limit);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.rankingGetUrl;
    }
}
