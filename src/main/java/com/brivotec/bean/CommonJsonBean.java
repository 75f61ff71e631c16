/*
 * Gson envelope shared by every API reply: a numeric code, a message, a timestamp and the payload
 * kept as a raw string. RequestSender branches on the code and parses the payload string itself.
 */
package com.brivotec.bean;

import com.google.gson.annotations.SerializedName;

public class CommonJsonBean {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    /**
     * Held unparsed; during re-login RequestSender reads it as a JSON object to extract the token.
     */
    @SerializedName("response")
    private String response;

    @SerializedName("ts")
    private long ts;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * ts can be set but has no getter; it only surfaces through toString.
     */
    public void setTs(long ts) {
        this.ts = ts;
    }

    /**
     * Only code 1 counts as success; RequestSender also acts on codes 2 and 1001.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    @Override
    public String toString() {
        return "CommonJsonBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", response='" + response + '\'' +
                ", ts=" + ts +
                '}';
    }
}
