/*
 * Gson model combining a salon's basic info, its stylists and its services. The four totals, such
 * as appoint_amount, arrive as Strings, so any arithmetic needs parsing first. Missing lists are
 * null.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;
import com.brivotec.bean.ServiceItemBean;

import java.util.List;

/**
 *  沙龙概览(包括沙龙基本信息，美发师简要资料以及沙龙的服务)
 */
public class SalonOverview {

    @SerializedName("salon")
    public SalonInfo salon;

    @SerializedName("stylists")
    public List<StylistProfile> stylists;

    @SerializedName("services")
    public List<ServiceItemBean> services;

    @SerializedName("appoint_amount")
    public String appointAmount;

    @SerializedName("service_amount")
    public String serviceAmount;

    @SerializedName("stylist_amount")
    public String stylistAmount;

    @SerializedName("member_amount")
    public String memberAmount;
}
