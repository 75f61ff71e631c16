/*
 * Gson model of a performance report. Each top-level field groups amounts for one channel or
 * business line, under names such as cash, card, cup, linePay and vip. Every amount is a float
 * filled directly from its annotated JSON key, so a missing key reads as 0 and a missing group as
 * null. Several nested types share key names: cardPay_amount appears in PaymentTotals,
 * CardPayStats, AppointCardPayStats and FitPerformanceStats, so the same key means a different
 * figure depending on the group it sits in. None of these classes is Serializable.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;

/**
 * 我的收益(经营报表)
 */
public class PerformanceReport {

    @SerializedName("performance")
    private PerformanceDetail performance;

    /**
     * appoint_linePay and appoint_cardPay keep the mixed-case spelling of their JSON keys.
     */
    @SerializedName("appoint_linePay")
    private LinePayStats appointLinePay;

    @SerializedName("appoint_cardPay")
    private AppointCardPayStats appointCardPay;

    @SerializedName("card_pay")
    private CardPayStats cardPay;

    /**
     * card_performance and vip_performance reuse the general PerformanceAmounts and PaymentTotals
     * shapes instead of types of their own.
     */
    @SerializedName("card_performance")
    private PerformanceAmounts cardPerformance;

    @SerializedName("vip_performance")
    private PaymentTotals vipPerformance;

    @SerializedName("fit_performance")
    private FitPerformanceStats fitPerformance;

    @SerializedName("cash_pay")
    private CashPerformance cashPay;

    @SerializedName("cup_pay")
    private CupPayStats cupPay;

    public CashPerformance getCashPay() {
        return cashPay;
    }

    public PerformanceAmounts getCardPerformance() {
        return cardPerformance;
    }

    public PerformanceDetail getPerformance() {
        return performance;
    }

    public AppointCardPayStats getAppointCardPay() {
        return appointCardPay;
    }

    public CardPayStats getCardPay() {
        return cardPay;
    }

    public FitPerformanceStats getFitPerformance() {
        return fitPerformance;
    }

    public LinePayStats getAppointLinePay() {
        return appointLinePay;
    }

    public CupPayStats getCupPay() {
        return cupPay;
    }

    public PaymentTotals getVipPerformance() {
        return vipPerformance;
    }

    /**
     * Aggregate amounts. The groupBalance and shareBalance pairs each hold a current value and a
     * _last value read from separate keys, and nothing here compares them.
     */
    public static class PerformanceDetail {

        @SerializedName("total_amount")
        private float total;

        @SerializedName("charge_amount")
        private float charge;

        @SerializedName("fit_amount")
        private float fit;

        @SerializedName("vip_amount")
        private float vip;

        @SerializedName("create_amount")
        private float create;

        @SerializedName("group_balance")
        private float groupBalance;

        @SerializedName("group_balance_last")
        private float groupBalanceLast;

        @SerializedName("share_balance")
        private float shareBalance;

        @SerializedName("share_balance_last")
        private float shareBalanceLast;

        public float getTotal() {
            return total;
        }

        public float getCharge() {
            return charge;
        }

        public float getFit() {
            return fit;
        }

        public float getVip() {
            return vip;
        }

        public float getCreate() {
            return create;
        }

        public float getGroupBalance() {
            return groupBalance;
        }

        public float getGroupBalanceLast() {
            return groupBalanceLast;
        }

        public float getShareBalance() {
            return shareBalance;
        }

        public float getShareBalanceLast() {
            return shareBalanceLast;
        }
    }

    /**
     * The broadest set of totals, split by channel and by service or goods. It also holds
     * service_receive and goods_receive alongside the plain service and goods amounts.
     */
    public static class PaymentTotals {

        @SerializedName("appoint_linePay_amount")
        public float appointLinePay;

        @SerializedName("appoint_cardPay_amount")
        public float appointCardPay;

        @SerializedName("cardPay_amount")
        public float cardPay;

        @SerializedName("cash_amount")
        public float cash;

        @SerializedName("cup_amount")
        public float cup;

        @SerializedName("service_amount")
        public float service;

        @SerializedName("goods_amount")
        public float goods;

        @SerializedName("total_amount")
        public float total;

        @SerializedName("service_receive")
        public float serviceReceive;

        @SerializedName("goods_receive")
        public float goodsReceive;
    }

    /**
     * Has the same single field and key as AppointCardPayStats, but the two are separate types and
     * cannot be swapped in the getters.
     */
    public static class CardPayStats {
        @SerializedName("cardPay_amount")
        public float cardPay;
    }

    /**
     * cup_total plus its split into charge, create, fit and vip, the same four parts
     * CashPerformance uses for cash.
     */
    public static class CupPayStats {
        @SerializedName("cup_total")
        public float cupTotal;

        @SerializedName("charge_cup")
        public float chargeCup;

        @SerializedName("create_cup")
        public float createCup;

        @SerializedName("fit_cup")
        public float fitCup;

        @SerializedName("vip_cup")
        public float vipCup;
    }

    public static class AppointCardPayStats {
        @SerializedName("cardPay_amount")
        public float cardPay;
    }

    /**
     * Uses a subset of the PaymentTotals keys, without appoint_cardPay_amount, service_receive or
     * goods_receive.
     */
    public static class FitPerformanceStats {
        @SerializedName("appoint_linePay_amount")
        public float appointLinePay;

        @SerializedName("cardPay_amount")
        public float cardPay;

        @SerializedName("cash_amount")
        public float cash;

        @SerializedName("goods_amount")
        public float goods;
        @SerializedName("cup_amount")
        public float cup;

        @SerializedName("service_amount")
        public float service;

        @SerializedName("total_amount")
        public float total;
    }

    public static class CashPerformance {
        @SerializedName("cash_total")
        public float cashTotal;

        @SerializedName("charge_cash")
        public float chargeCash;

        @SerializedName("create_cash")
        public float createCash;

        @SerializedName("fit_cash")
        public float fitCash;

        @SerializedName("vip_cash")
        public float vipCash;
    }

    /**
     * The total is read from the key linPay_total as spelled; the field name linePayTotal has no
     * effect on which key Gson reads.
     */
    public static class LinePayStats {
        @SerializedName("linPay_total")
        public float linePayTotal;

        @SerializedName("fit")
        public float fit;

        @SerializedName("vip")
        public float vip;
    }

    /**
     * Card figures split into cash, charge, create and cup amounts, plus their total.
     */
    public static class PerformanceAmounts {
        @SerializedName("cash_amount")
        public float cash;

        @SerializedName("charge_amount")
        public float charge;

        @SerializedName("create_amount")
        public float create;

        @SerializedName("cup_amount")
        public float cup;

        @SerializedName("total_amount")
        public float total;
    }
}
