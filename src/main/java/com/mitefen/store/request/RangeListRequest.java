/*
 * Asks the shop performance list URL for a report. The type is always sent, while begin and end
 * dates are sent only when non-empty, so either end of the range can be left open.
 */
package com.mitefen.store.request;

import android.text.TextUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

/**
 * Fetches the shop's performance report of the given type over an optional date range.
 */
public class RangeListRequest extends ApiRequest<RangeListRequest.RangeListParams> {

    /**
     * type is a primitive int and goes out as 0 when never set. The dates are sent as given, with
     * no format check here.
     */
    public static class RangeListParams {
        public int type;
        public String beginDate;
        public String endDate;
    }

    public RangeListRequest(RangeListParams params, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        super(params, responseListener, errorCallback, finishListener, httpMethod);
    }

    @Override
    public void addParams(RangeListParams params) {
        addParam("type", params.type);
        // Empty dates are left out.
        if (!TextUtils.isEmpty(params.beginDate)) {
            addParam("begin_date", params.beginDate);
        }
        if (!TextUtils.isEmpty(params.endDate)) {
            addParam("end_date", params.endDate);
        }
    }

    @Override
    protected String getUrl() {
        return ApiUrls.shopPerformanceListUrl;
    }
}
