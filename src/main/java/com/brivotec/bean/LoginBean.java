/*
 * Gson data holder for the stored login record, which RequestSender replays to log in again.
 */
package com.brivotec.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginBean implements Serializable {

    @SerializedName("user_id")
    private int userId = -1;

    @SerializedName("password")
    private String password;

    @SerializedName("handset")
    private String handset;

    @SerializedName("area_code")
    private String areaCode;

    public int getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHandset() {
        return handset;
    }

    public void setHandset(String handset) {
        this.handset = handset;
    }


    public String getAreaCode() {
        return areaCode;
    }
}
