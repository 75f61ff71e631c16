/*
 * Gson model of access data: an admin flag plus one module of figures for admins and another for
 * clerks. Gson fills the private fields directly from the JSON keys in the annotations. Renaming a
 * field therefore leaves parsing unchanged, while changing an annotation value changes which key
 * is read. A key missing from the response leaves its object field null and the int flag 0, so
 * callers check a module for null before reading it.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;

/**
 * 接入信息
 */
public class AccessInfo {

    /**
     * Read from is_admin as a number and returned unchanged by getAdmin; the class does not
     * interpret it.
     */
    @SerializedName("is_admin")
    private int isAdmin;

    @SerializedName("admin_module")
    private AdminModule adminModule;

    @SerializedName("clerk_module")
    private ClerkModule clerkModule;

    public int getAdmin() {
        return isAdmin;
    }

    public AdminModule getAdminModule() {
        return adminModule;
    }

    public ClerkModule getClerkModule() {
        return clerkModule;
    }

    /**
     * Clerk figures: two rankings plus customer counts and performance totals, each for a day and
     * for a month. Each day and month pair shares the same type.
     */
    public static class ClerkModule {
        @SerializedName("performance_rank")
        private Achievement performanceRank;

        @SerializedName("appoints_rank")
        private RankingInfo appointsRank;

        @SerializedName("day_customer")
        private CustomerTotal dayCustomer;

        @SerializedName("day_performance")
        private PerformanceTotal dayPerformance;

        @SerializedName("month_customer")
        private CustomerTotal monthCustomer;

        @SerializedName("month_performance")
        private PerformanceTotal monthPerformance;

        public Achievement getPerformanceRank() {
            return performanceRank;
        }

        public RankingInfo getAppointsRank() {
            return appointsRank;
        }

        public CustomerTotal getDayCustomer() {
            return dayCustomer;
        }

        public PerformanceTotal getDayPerformance() {
            return dayPerformance;
        }

        public CustomerTotal getMonthCustomer() {
            return monthCustomer;
        }

        public PerformanceTotal getMonthPerformance() {
            return monthPerformance;
        }

        /**
         * The total arrives as a String, so any arithmetic needs parsing first.
         */
        public static class PerformanceTotal {
            @SerializedName("total_amount")
            private String totalAmount;

            public String getTotalAmount() {
                return totalAmount;
            }
        }

        /**
         * The order total is also a String.
         */
        public static class CustomerTotal {
            @SerializedName("order_total")
            private String orderTotal;

            public String getOrderTotal() {
                return orderTotal;
            }
        }
    }

    /**
     * Holds only the two rankings that ClerkModule also has, under the same JSON keys.
     */
    public static class AdminModule {
        @SerializedName("performance_rank")
        private Achievement performanceRank;

        @SerializedName("appoints_rank")
        private RankingInfo appointsRank;

        public Achievement getPerformanceRank() {
            return performanceRank;
        }

        public RankingInfo getAppointsRank() {
            return appointsRank;
        }
    }

    /**
     * The ranking is kept as text.
     */
    public static class RankingInfo {
        @SerializedName("ranking")
        private String ranking;

        public String getRanking() {
            return ranking;
        }
    }
}
