/*
 * A JSON event whose identity is its ts, sid and et fields, so collection operations such as
 * removeAll match stored events by those three values.
 */
package com.e.a.upload;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRecord extends JSONObject {

    public EventRecord() {
    }

    public EventRecord(String json) throws JSONException {
        super(json);
    }

    public int hashCode() {
        return (Integer.valueOf(optInt("ts")) == null ? 1 : Integer.valueOf(optInt("ts")).hashCode())
                ^ (Integer.valueOf(optInt("sid")) == null ? 1 : Integer.valueOf(optInt("sid")).hashCode())
                ^ (optString("et") == null ? 1 : optString("et").hashCode());
    }

    public boolean equals(Object obj) {

        EventRecord other = (EventRecord) obj;
        return buildKey(this).equals(buildKey(other));

    }

    public String buildKey(EventRecord eventRecord) {
        // Missing fields read as 0 or "", so ts 12, et "click" and sid 3 give the key "12click3".
        return eventRecord.optInt("ts") + eventRecord.optString("et") + eventRecord.optInt("sid");
    }


}
