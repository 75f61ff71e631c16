/*
 * Posts a new stylist work to the works add URL. Name and description are always sent, even when
 * null. Tag ids and picture URLs are each sent as one comma-joined value and are left out entirely
 * when the list is null. StylistWorksUpdateRequest extends this class and adds the works id on
 * top.
 */
package com.mitefen.store.request;

import android.text.TextUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

import java.util.List;

/**
 * Publishes a new stylist work: name, description, tag ids and picture URLs.
 */
public class StylistWorksPublishRequest extends ApiRequest<StylistWorksPublishRequest.StylistWorksParams> {

    /**
     * worksId is sent only by the update request (StylistWorksUpdateRequest).
     */
    public static class StylistWorksParams {
        public String worksId;
        public String worksName;
        public String worksDesc;
        public List<String> tagIds;
        public List<String> picUrls;
    }

    public StylistWorksPublishRequest(StylistWorksParams params, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(params, responseListener, errorCallback, finishListener, httpMethod);
    }

    @Override
    public void addParams(StylistWorksParams params) {
        addParam("works_name", params.worksName);
        addParam("works_desc", params.worksDesc);
        // Each list goes as one comma-joined value.
        if (params.tagIds != null) {
            // For example, tag ids "3" and "7" go out as "3,7". An empty list still sends the
            // parameter with an empty string, since only null is skipped.
            addParam("tag_ids", TextUtils.join(",", params.tagIds));
        }
        if (params.picUrls != null) {
            addParam("pic_urls", TextUtils.join(",", params.picUrls));
        }
    }

    @Override
    protected String getUrl() {
        return ApiUrls.worksAddUrl;
    }
}
