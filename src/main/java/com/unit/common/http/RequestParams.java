/*
 * Wraps xUtils RequestParams with names that say where each value goes: addGetParam and addParam
 * add to the query string, and addPostParam adds to the form body.
 */
package com.unit.common.http;

import java.util.List;

/**
 * Request values: GET values go into the query string, POST values into the form body, and the
 * common values (key, sign, host) into the query string of either.
 */
public class RequestParams extends com.lidroid.xutils.http.RequestParams {

    public void addGetParam(String name, String value) {
        addQueryStringParameter(name, value);
    }

    public void addPostParam(String name, String value) {
        addBodyParameter(name, value);
    }

    /**
     * This has the same target as addGetParam, so it also works for POST.
     */
    public void addParam(String name, String value) {
        addQueryStringParameter(name, value);
    }

    public List<HeaderItem> getParams() {
        return getHeaders();
    }
}
