package com.e.a.upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two records are equal when their ts, et and sid match, and all other fields are ignored. So
 * removeAll drops every stored record with the same key.
 */
public class EventRecord extends JSONObject {

    public EventRecord() {
    }

    public EventRecord(String jsonString1) throws JSONException {
        super(jsonString1);
    }

    public int hashCode() {
        int code = (Integer.valueOf(optInt("ts")) == null ? 1 : Integer.valueOf(optInt("ts")).hashCode())
                ^ (Integer.valueOf(optInt("sid")) == null ? 1 : Integer.valueOf(optInt("sid")).hashCode())
                ^ (optString("et") == null ? 1 : optString("et").hashCode());
        return code;
    }

    public boolean equals(Object paramObject) {

        EventRecord localEventRecrod = (EventRecord) paramObject;
        return buildKey(this).equals(buildKey(localEventRecrod));

    }

    public String buildKey(EventRecord eventRecord) {
        return eventRecord.optInt("ts") + eventRecord.optString("et") + eventRecord.optInt("sid");
    }


}
