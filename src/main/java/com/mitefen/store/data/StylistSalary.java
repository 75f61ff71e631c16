/*
 * Serializable Gson model of one stylist's pay: identity and ranking, a base amount, four
 * commission groups and the overall salary total. Service commission has its own breakdown type.
 * Goods, open-card and prepaid-card commissions reuse CashSummary, so each of them exposes only
 * its no_raise_cash amount. All values come directly from the JSON keys, and the class computes
 * nothing.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 美发师工资
 */
public class StylistSalary implements Serializable {

    @SerializedName("stylist_id")
    private String stylistId;

    @SerializedName("avatar_path")
    private String avatarPath;

    @SerializedName("ranking")
    private int ranking;

    @SerializedName("stylist_name")
    private String stylistName;

    @SerializedName("title_name")
    private String titleName;

    @SerializedName("base_amount")
    private float baseAmount;

    /**
     * A nested object that is null when service_commission is absent, so check it before calling
     * its getters.
     */
    @SerializedName("service_commission")
    private ServiceCommission serviceCommission;

    @SerializedName("goods_commission")
    private CashSummary goodsCommission;

    @SerializedName("open_card_commission")
    private CashSummary openCardCommission;

    @SerializedName("prepaid_card_commission")
    private CashSummary prepaidCardCommission;

    /**
     * Taken from salary_total as sent; it is not summed here from the base amount and the
     * commissions.
     */
    @SerializedName("salary_total")
    private float salaryTotal;

    public int getRanking() {
        return ranking;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getStylistId() {
        return stylistId;
    }

    public String getStylistName() {
        return stylistName;
    }

    public String getTitleName() {
        return titleName;
    }

    public float getBaseAmount() {
        return baseAmount;
    }

    public ServiceCommission getServiceCommission() {
        return serviceCommission;
    }

    public CashSummary getGoodsCommission() {
        return goodsCommission;
    }

    public CashSummary getOpenCardCommission() {
        return openCardCommission;
    }

    public CashSummary getPrepaidCardCommission() {
        return prepaidCardCommission;
    }

    public float getSalaryTotal() {
        return salaryTotal;
    }

    /**
     * Splits the service commission into specified, round and develop amounts next to their
     * total_amount, each read from its own key.
     */
    public static class ServiceCommission implements Serializable {

        @SerializedName("total_amount")
        private float totalAmount;

        @SerializedName("specified_amount")
        private float specifiedAmount;

        @SerializedName("round_amount")
        private float roundAmount;

        @SerializedName("develop_amount")
        private float developAmount;

        public float getTotalAmount() {
            return totalAmount;
        }

        public float getRoundAmount() {
            return roundAmount;
        }

        public float getSpecifiedAmount() {
            return specifiedAmount;
        }

        public float getDevelopAmount() {
            return developAmount;
        }
    }
}
