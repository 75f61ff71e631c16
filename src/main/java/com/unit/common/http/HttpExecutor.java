/*
 * Sends GET and POST requests through one shared xUtils HttpUtils, held by a lazily made
 * singleton, and hands each answer to the given ResponseHandler. All callers share that client, so
 * a timeout set by setTimeout applies to everyone until reset() puts back DEFAULT_TIMEOUT.
 */
package com.unit.common.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * The one HTTP client of the app. setTimeout applies to the requests sent after it, until reset.
 */
public class HttpExecutor {
    private static final int DEFAULT_TIMEOUT = 15000;
    private static HttpExecutor instance;
    private final HttpUtils httpUtils = new HttpUtils().configTimeout(DEFAULT_TIMEOUT);

    /**
     * Synchronized so two first callers cannot each build an instance.
     */
    public static synchronized HttpExecutor getInstance() {
        if (instance == null) {
            instance = new HttpExecutor();
        }
        return instance;
    }

    public void setTimeout(long timeout) {
        httpUtils.configTimeout((int) timeout);
    }

    public void reset() {
        httpUtils.configTimeout(DEFAULT_TIMEOUT);
    }

    public void get(String url, RequestParams params, ResponseHandler handler) {
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, handler);
    }

    public void post(String url, RequestParams params, ResponseHandler handler) {
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, handler);
    }
}
