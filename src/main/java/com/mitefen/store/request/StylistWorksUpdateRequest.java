/*
 * Sends an edit of an existing stylist work to the update URL. It reuses
 * StylistWorksPublishRequest's parameter building and adds the works id after it.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;

/**
 * Sends the same parameters as StylistWorksPublishRequest plus the works id, but to the update
 * URL.
 */
public class StylistWorksUpdateRequest extends StylistWorksPublishRequest{


    public StylistWorksUpdateRequest(StylistWorksParams params, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(params, responseListener, errorCallback, finishListener, httpMethod);
    }

    @Override
    public void addParams(StylistWorksParams params) {
        // The parent's parameters go first. stylist_works_id is added on top and must name the
        // existing works.
        super.addParams(params);
        // worksId is sent without an empty check, so a params object built for publishing must
        // have worksId filled in before it is used here.
        addParam("stylist_works_id", params.worksId);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.worksUpdateUrl;
    }
}
