/*
 * Parses JSON into an object of the given class with a fresh Gson, turning Gson's parse exceptions
 * into a null result.
 */
package com.unit.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtils {

    /** The object read from json by Gson; null for null, empty or malformed text. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
