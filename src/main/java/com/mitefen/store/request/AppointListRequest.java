/*
 * Builds a request for one page of the appointment manage URL from a PageParams. Offset and limit
 * are always sent; keyword, sort field and sort order are sent only when set.
 */
package com.mitefen.store.request;

import android.text.TextUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.mitefen.store.request.paging.PageParams;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

/**
 * Fetches one page of the appointments to manage, filtered by menu, date or keyword.
 */
public class AppointListRequest extends ApiRequest<PageParams> {

    public AppointListRequest(PageParams params, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(params, responseListener, errorCallback, finishListener, httpMethod);
    }

    @Override
    public void addParams(PageParams params) {
        // Offset and limit are sent even when zero. For example, offset 20 with limit 10 asks for
        // the ten entries after the first twenty.
        addParam("offset", params.offset);
        addParam("limit", params.limit);
        // Empty filters are left out.
        if (!TextUtils.isEmpty(params.keyword)) {
            addParam("keyword", params.keyword);
        }
        if (!TextUtils.isEmpty(params.sortField)) {
            addParam("sort_field", params.sortField);
        }
        if (!TextUtils.isEmpty(params.sortOrder)) {
            addParam("sort_order", params.sortOrder);
        }
    }

    @Override
    protected String getUrl() {
        return ApiUrls.appointManageUrl;
    }
}
