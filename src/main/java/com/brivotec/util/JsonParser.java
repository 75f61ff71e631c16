/*
 * Turns one server reply into a CommonJsonBean in a single static call with no shared state. Each
 * envelope field is read with a lenient getter, so a missing field gets a default rather than an
 * error.
 */
package com.brivotec.util;

import com.brivotec.bean.CommonJsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's {code, msg, response, ts} envelope. The response node is kept as its JSON
 * text. Text that is not such an envelope gives code -1 with the parse error as its message.
 */
public class JsonParser {

    public static CommonJsonBean parse(String json) {
        CommonJsonBean bean = new CommonJsonBean();
        try {
            JSONObject object = new JSONObject(json);
            // optInt falls back to -1 when "code" is absent or not numeric, so it fails the same
            // way as unparseable text.
            bean.setCode(object.optInt("code", -1));
            bean.setMsg(object.optString("msg"));
            Object response = object.opt("response");
            // An absent or explicit null response becomes the empty string; any other value, such
            // as a nested object or array, is stored as its JSON text.
            bean.setResponse(response == null || response == JSONObject.NULL ? "" : response.toString());
            bean.setTs(object.optLong("ts"));
        } catch (JSONException | NullPointerException e) {
            bean.setCode(-1);
            // String.valueOf turns a null exception message into the text "null", so msg is never
            // null on this path.
            bean.setMsg(String.valueOf(e.getMessage()));
        }
        return bean;
    }
}
