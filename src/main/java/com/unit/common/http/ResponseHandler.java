/*
 * Receives the xUtils callbacks of one request and forwards each to the ResponseListener given at
 * construction: upload or download progress, the body text on success, and the message text on
 * failure.
 */
package com.unit.common.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Adapts the HTTP client's callbacks to a ResponseListener.
 */
public class ResponseHandler extends RequestCallBack<String> {
    private final ResponseListener listener;

    public ResponseHandler(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        listener.onProgress(total, current, isUploading);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        listener.onSuccess(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Only the message is passed on; the HttpException itself is dropped.
        listener.onError(msg);
    }
}
