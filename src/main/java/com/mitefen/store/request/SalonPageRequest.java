/*
 * Requests one page of ApiUrls.servicesListUrl for a salon. It sends the salon id, offset and
 * limit as text form fields, which the constructor itself adds right after the super call.
 */
package com.mitefen.store.request;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.BaseRequest;
import com.brivotec.http.ApiCallbacks;

public class SalonPageRequest extends BaseRequest<SalonPageRequest.SalonPageParams> {

    public static class SalonPageParams {
        /**
         * The defaults are salon id "0", offset 0 and limit 10.
         */
        public String salonId = "0";
        public int offset = 0;
        public int limit = 10;
    }

    public SalonPageRequest(SalonPageParams params, ApiCallbacks.StringResponseListener listener, ApiCallbacks.ErrorCallback callback, HttpRequest.HttpMethod method) {
        super(params, listener, callback, method);
        addParams(params);
    }

    public void addParams(SalonPageParams params) {
        addParam("salon_id", params.salonId);
        // The ints are turned into text by concatenation, so an offset of 20 is sent as "20".
        addParam("offset", params.offset + "");
        addParam("limit", params.limit + "");
    }


    @Override
    protected String getUrl() {
        return ApiUrls.servicesListUrl;
    }


}
