/*
 * Requests a page of ApiUrls.stylistSalaryListUrl, always with GET. The params are stored and read
 * only in execute. The begin and end times are added when non-empty, while offset and limit are
 * always sent whenever params is non-null.
 */
package com.mitefen.store.request;

import android.text.TextUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;

public class TimeRangeRequest extends ApiRequest<TimeRangeRequest.TimeRangeParams> {


    public static class TimeRangeParams {
        public String beginTime;
        public String endTime;

        /**
         * The defaults are offset 0 and limit 20.
         */
        public int offset = 0;
        public int limit = 20;
    }


    TimeRangeParams params;

    public TimeRangeRequest(TimeRangeParams params, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener) {
        super(params, responseListener, errorCallback, finishListener, HttpRequest.HttpMethod.GET);
        this.params = params;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.stylistSalaryListUrl;
    }

    /**
     * A null argument is ignored, so the params stored by the constructor or an earlier call are
     * kept.
     */
    public void addParams(TimeRangeParams params) {
        if (params != null) {
            this.params = params;
        }
    }

    @Override
    public void execute() {
        if (params != null) {
            if (!TextUtils.isEmpty(params.beginTime)) {
                addParam("begin_time", params.beginTime);
            }

            if (!TextUtils.isEmpty(params.endTime)) {
                addParam("end_time", params.endTime);
            }

            // These are sent even at their defaults, so offset 0 and limit 20 go out explicitly.
            addParam("offset", params.offset);
            addParam("limit", params.limit);
        }

        super.execute();
    }
}
