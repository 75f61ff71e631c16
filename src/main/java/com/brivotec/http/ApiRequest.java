/*
 * Adds the session token before each execute, and replaces BaseRequest's text answer with a parsed
 * CommonJsonBean routed by its code.
 */
package com.brivotec.http;

import com.brivotec.activity.BrivoTecAppBaseApplication;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.util.JsonParser;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * A request of the signed-in user: it sends the session token and hands on the parsed answer.
 * An answer whose code says the token is no longer valid goes to the finish listener instead.
 */
public abstract class ApiRequest<P> extends BaseRequest<P> {
    /** The code the server answers with when the token is missing or expired. */
    public static final int CODE_NOT_LOGGED_IN = 2;

    private final ApiCallbacks.ApiResponseListener responseListener;
    private final ApiCallbacks.ApiFinishListener finishListener;

    public ApiRequest(P params, ApiCallbacks.ApiResponseListener responseListener, ApiCallbacks.ErrorCallback errorCallback,
                      ApiCallbacks.ApiFinishListener finishListener, HttpRequest.HttpMethod httpMethod) {
        // The text listener is null because onSuccess below is overridden and never passes the raw
        // text on.
        super(params, null, errorCallback, httpMethod);
        this.responseListener = responseListener;
        this.finishListener = finishListener;
    }

    @Override
    public void execute() {
        // The token is read at each execute and replaces any earlier token value, so a retry after
        // a new sign-in sends the new token.
        addParam("token", BrivoTecAppBaseApplication.token);
        super.execute();
    }

    @Override
    public void onSuccess(String response) {
        CommonJsonBean result = JsonParser.parse(response);
        // A code of 2 stops here: the response listener is not called, so the caller hears only
        // finishListener.
        if (result.getCode() == CODE_NOT_LOGGED_IN) {
            if (finishListener != null) finishListener.onFinish();
        } else if (responseListener != null) {
            responseListener.onResponse(result);
        }
    }
}
