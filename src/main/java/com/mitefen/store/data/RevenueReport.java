/*
 * Gson model of salon revenue: breakdowns for cards, goods and services, a summary of their
 * totals, and a per-day list of received amounts. The three breakdown types are Serializable,
 * while RevenueReport, RevenueTotal and DailyRevenue are not. Missing objects read as null and
 * missing amounts as 0.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 沙龙收益
 */
public class RevenueReport {

    @SerializedName("card")
    private CardRevenue card;

    @SerializedName("goods")
    private GoodsRevenue goods;

    @SerializedName("service")
    private ServiceRevenue service;

    @SerializedName("total")
    private RevenueTotal total;

    /**
     * One entry per day. It is null when the data key is absent, so callers check it before
     * iterating.
     */
    @SerializedName("data")
    private List<DailyRevenue> data;

    public ServiceRevenue getService() {
        return service;
    }

    public GoodsRevenue getGoods() {
        return goods;
    }

    public CardRevenue getCard() {
        return card;
    }

    public RevenueTotal getTotal() {
        return total;
    }

    public List<DailyRevenue> getData() {
        return data;
    }

    /**
     * Appointment totals by receive and by member, and service totals by member, cup and cash.
     */
    public static class ServiceRevenue implements Serializable {

        @SerializedName("appoint_receive_total")
        public float appointReceiveTotal;

        @SerializedName("appoint_member_total")
        public float appointMemberTotal;

        @SerializedName("service_member_total")
        public float serviceMemberTotal;

        @SerializedName("service_cup_total")
        public float serviceCupTotal;

        @SerializedName("service_cash_total")
        public float serviceCashTotal;
    }

    public static class GoodsRevenue implements Serializable {

        @SerializedName("goods_member_total")
        public float goodsMemberTotal;

        @SerializedName("goods_cup_total")
        public float goodsCupTotal;

        @SerializedName("goods_cash_total")
        public float goodsCashTotal;
    }

    public static class CardRevenue implements Serializable {

        @SerializedName("charge_total")
        public float chargeTotal;

        @SerializedName("create_total")
        public float createTotal;
    }

    /**
     * Totals for the three breakdowns plus an overall total_amount. Each is a separate value taken
     * from the JSON, not computed here.
     */
    public static class RevenueTotal {

        @SerializedName("service_total")
        public float serviceTotal;

        @SerializedName("goods_total")
        public float goodsTotal;

        @SerializedName("card_total")
        public float cardTotal;

        @SerializedName("total_amount")
        public float totalAmount;
    }

    public static class DailyRevenue {

        @SerializedName("receive_amount")
        public float receiveAmount;

        /**
         * Read as a long from the_date; the class does not turn it into a date object.
         */
        @SerializedName("the_date")
        public long date;
    }
}
