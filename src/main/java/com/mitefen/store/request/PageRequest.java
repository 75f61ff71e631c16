/*
 * Sends a request for one page of the works list. Offset and limit are read from the PageState
 * getters when the parameters are built, so the same state object the caller keeps also supplies
 * the paging.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.mitefen.store.request.paging.PageState;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

/**
 * Fetches one page of the stylist's works, paged by offset and limit.
 */
public class PageRequest extends ApiRequest<PageState> {

    public PageRequest(PageState state, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(state, responseListener, errorCallback, finishListener, httpMethod);
    }

    @Override
    public void addParams(PageState state) {
        addParam("offset", state.getOffset());
        addParam("limit", state.getLimit());
    }

    @Override
    protected String getUrl() {
        return ApiUrls.worksListUrl;
    }
}
