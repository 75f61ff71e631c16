/*
 * Gson data holder for one appointment order: code, customer name and phone, appointment time,
 * comments, status, evaluated flag and the nested ServiceItemBean. The status arrives as a string
 * and is read and written as an int through getStatusCode and setStatus.
 */
package com.brivotec.bean;

import com.google.gson.annotations.SerializedName;
import com.unit.common.util.Logger;

import java.io.Serializable;

public class OrderBean implements Serializable{

    @SerializedName("order_code")
    private String orderCode = "";

    @SerializedName("name")
    private String name = "";

    @SerializedName("appoint_time")
    private long appointTime;


    @SerializedName("service")
    private ServiceItemBean service;

    public long getAppointTime() {
        return appointTime;
    }

    public String getOrderCode() {
        return orderCode;
    }

    @SerializedName("handset")
    private String handset = "";

    @SerializedName("comments")
    private String comments = "";

    @SerializedName("status")
    private String status;

    @SerializedName("is_evaluate")
    private String isEvaluate;

    public ServiceItemBean getService() {
        return service;
    }

    /**
     * A status that won't parse yields 0 and is logged under "http". For example "3" gives 3,
     * while "abc" or a missing status (Integer.parseInt throws NumberFormatException on null)
     * gives 0.
     */
    public int getStatusCode() {
        int statusCode = 0;
        try {
            statusCode = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Logger.error("http", e.getMessage());
        }
        return statusCode;
    }
    public void setStatus(int statusCode) {
        // Stored as a decimal string, so setStatus(4) makes getStatusCode return 4.
        status = Integer.toString(statusCode);
    }

    public String getName() {
        return name;
    }

    public String getHandset() {
        return handset;
    }

    public String getComments() {
        return comments;
    }

    /**
     * Only the exact string "1" counts as evaluated; null, "0" or any other text means not
     * evaluated.
     */
    public boolean isEvaluated() {
        return "1".equals(isEvaluate);
    }

}
