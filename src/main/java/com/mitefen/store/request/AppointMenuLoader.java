/*
 * Fetches the appointment menu tabs with a GET, parses the response body with Gson as a JSON list,
 * and keeps the result in a static field that all instances share. fetchMenus reports through the
 * TaskResultListener set with setCallback. getMenus returns the shared list itself while
 * getCachedMenus returns a copy, so callers that change the list should use the copy. A failed or
 * unparsable fetch leaves the previous menus in place.
 */
package com.mitefen.store.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.appointment.ApiUrls;
import com.mitefen.store.data.AppointMenuTab;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;
import com.brivotec.listener.TaskResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the appointment menus (the tabs of the appointment screen). The menus of the last
 * successful fetch are kept in memory for the life of the process.
 */
public class AppointMenuLoader {

    /**
     * Static, so one loader's fetch is visible to every other loader; it is written only after a
     * successful parse.
     */
    private static List<AppointMenuTab> cachedMenus;

    private TaskResultListener callback;

    /**
     * A copy of the menus fetched earlier, or null when none were fetched yet.
     */
    public List<AppointMenuTab> getCachedMenus() {
        // Read once into a local so that the null check and the copy see the same list.
        List<AppointMenuTab> cached = cachedMenus;
        return cached == null ? null : new ArrayList<AppointMenuTab>(cached);
    }

    public void setCallback(TaskResultListener callback) {
        this.callback = callback;
    }

    /**
     * The menus of the last successful fetch.
     */
    public List<AppointMenuTab> getMenus() {
        return cachedMenus;
    }

    /**
     * Fetches the menus; the callback gets true once getMenus() holds them.
     */
    public void fetchMenus() {
        // Null params, with no parameters added; the anonymous subclass only supplies the URL.
        new ApiRequest<Void>(null, new ApiCallbacks.ApiResponseListener() {
            @Override
            public void onResponse(CommonJsonBean result) {
                List<AppointMenuTab> list = null;
                // A failed result, a JSON syntax error or a parse that gives null all leave list
                // null. That keeps the old cache and reports false with the server's message.
                if (result.isSuccess()) {
                    try {
                        list = new Gson().fromJson(result.getResponse(), new TypeToken<List<AppointMenuTab>>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                if (list != null) {
                    cachedMenus = list;
                }
                notifyResult(list != null, result.getMsg());
            }
        }, new ApiCallbacks.ErrorCallback() {
            @Override
            public void onError(String error) {
                notifyResult(false, error);
            }
        }, new ApiCallbacks.ApiFinishListener() {
            @Override
            public void onFinish() {
                notifyResult(false, "");
            }
        }, HttpRequest.HttpMethod.GET) {
            @Override
            protected String getUrl() {
                return ApiUrls.appointMenusUrl;
            }
        }.execute();
    }

    /**
     * The callback is optional; without one, results are dropped.
     */
    private void notifyResult(boolean ok, String msg) {
        if (callback != null) {
            callback.onResult(ok, msg);
        }
    }
}
