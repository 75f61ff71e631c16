/*
 * Builds and sends one HTTP call through HttpExecutor. execute first lets addParams add the
 * subclass's values, then copies the values and files into RequestParams and picks get or post by
 * httpMethod. The handler routes answers to the overridable onSuccess and onError, which
 * subclasses such as ApiRequest replace in order to parse the text.
 */
package com.brivotec.http;

import com.lidroid.xutils.http.client.HttpRequest;
import com.unit.common.http.HttpExecutor;
import com.unit.common.http.RequestParams;
import com.unit.common.http.ResponseHandler;
import com.unit.common.http.ResponseListener;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the URL of getUrl(). Subclasses turn their params into values in addParams, which
 * runs on every execute; a value added again under the same name replaces the earlier one, and
 * values added from outside stay for later executes. The answer comes back as text.
 */
public abstract class BaseRequest<P> {
    protected P params;
    private final ApiCallbacks.StringResponseListener responseListener;
    private final ApiCallbacks.ErrorCallback errorCallback;
    private final HttpRequest.HttpMethod httpMethod;
    /**
     * A LinkedHashMap keeps first-insertion order; adding "a"=1, "b"=2, then "a"=3 sends a=3
     * followed by b=2.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private ApiCallbacks.ProgressListener progressListener;

    public BaseRequest(P params, ApiCallbacks.StringResponseListener responseListener,
                       ApiCallbacks.ErrorCallback errorCallback, HttpRequest.HttpMethod httpMethod) {
        this.params = params;
        this.responseListener = responseListener;
        this.errorCallback = errorCallback;
        this.httpMethod = httpMethod;
    }

    protected abstract String getUrl();

    /**
     * Does nothing by default; a subclass overrides it to call addParam with the fields of its
     * params.
     */
    public void addParams(P params) {
    }

    public void setParams(P params) {
        this.params = params;
    }

    public void addParam(String name, String value) {
        values.put(name, value);
    }

    public void addParam(String name, int value) {
        addParam(name, String.valueOf(value));
    }

    /**
     * Files go into a separate map and are always sent as body parameters, even for GET.
     */
    public void addParam(String name, File file) {
        files.put(name, file);
    }

    public void setProgressListener(ApiCallbacks.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void execute() {
        // With null params, addParams is skipped and only the values added through addParam are
        // sent.
        if (params != null) {
            addParams(params);
        }
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> e : values.entrySet()) {
            // GET sends each value in the query; every other method sends it as a POST field.
            if (httpMethod == HttpRequest.HttpMethod.GET) {
                requestParams.addGetParam(e.getKey(), e.getValue());
            } else {
                requestParams.addPostParam(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            requestParams.addBodyParameter(e.getKey(), e.getValue());
        }
        ResponseHandler handler = new ResponseHandler(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                BaseRequest.this.onSuccess(response);
            }

            @Override
            public void onError(String error) {
                BaseRequest.this.onError(error);
            }

            @Override
            public void onProgress(long total, long current, boolean isUploading) {
                // The listener is read when progress arrives, so one set after execute still hears
                // the later reports.
                if (progressListener != null) progressListener.onProgress(total, current, isUploading);
            }
        });
        // Only GET is told apart; any other method, PUT or DELETE included, is sent by post.
        if (httpMethod == HttpRequest.HttpMethod.GET) {
            HttpExecutor.getInstance().get(getUrl(), requestParams, handler);
        } else {
            HttpExecutor.getInstance().post(getUrl(), requestParams, handler);
        }
    }

    public void onSuccess(String response) {
        if (responseListener != null) responseListener.onResponse(response);
    }

    public void onError(String error) {
        if (errorCallback != null) errorCallback.onError(error);
    }
}
