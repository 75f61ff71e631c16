/*
 * Sends a works delete with the works id as stylist_works_id. setWorkId replaces the params so one
 * request object can be pointed at another work. An empty or null id sends no id parameter at all.
 */
package com.mitefen.store.request;

import android.text.TextUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

/**
 * Deletes the stylist work whose id was set last.
 */
public class StylistWorksRequest extends ApiRequest<String> {

    public StylistWorksRequest(String worksId, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(worksId, responseListener, errorCallback, finishListener, httpMethod);
    }

    public void setWorkId(String worksId) {
        setParams(worksId);
    }

    @Override
    public void addParams(String worksId) {
        if (!TextUtils.isEmpty(worksId)) {
            addParam("stylist_works_id", worksId);
        }
    }

    @Override
    protected String getUrl() {
        return ApiUrls.worksDeleteUrl;
    }
}
