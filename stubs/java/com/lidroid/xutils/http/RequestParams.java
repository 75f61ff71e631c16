// Stand-in for xUtils 2 (not served by any registry): the query, form, file and header values of
// one request, in the order they were added.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    public static class HeaderItem {
        public final String name;
        public final String value;

        HeaderItem(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Keyed by name, so adding a name twice replaces its value and keeps its first position. The
     * library holds query and body pairs in lists and sends each repeat.
     */
    private final Map<String, String> queryParams = new LinkedHashMap<String, String>();
    private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private final List<HeaderItem> headers = new ArrayList<HeaderItem>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    public void addHeader(String name, String value) {
        headers.add(new HeaderItem(name, value));
    }

    public Map<String, String> getQueryStringParams() {
        return queryParams;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public List<HeaderItem> getHeaders() {
        return headers;
    }
}
