/*
 * Holds one mutable app-wide static string, requestType, empty by default.
 */
package com.brivotec.config;

public class RequestConfig {
    /**
     * Selects how requests are built: "" for the default request, "isRequestType_SongSen" for a
     * POST request.
     */
    public static String requestType = "";
}
