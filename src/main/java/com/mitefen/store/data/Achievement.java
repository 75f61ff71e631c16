/*
 * Holds one ranking entry that Gson fills from JSON keys. There are only getters and no setters,
 * so values come solely from parsing, and an absent key stays null.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;

/**
 * 业绩排名: one stylist's place in the performance ranking.
 */
public class Achievement {

    /**
     * The rank is kept as text, not as a number.
     */
    @SerializedName("ranking")
    private String ranking;

    /**
     * Read from "stylist_name".
     */
    @SerializedName("stylist_name")
    private String name;

    @SerializedName("title_name")
    private String title;

    /**
     * The image address comes from "avatar_path".
     */
    @SerializedName("avatar_path")
    private String avatarUrl;

    @SerializedName("customer_name")
    private String customerName;

    /**
     * The grade is also kept as text.
     */
    @SerializedName("grade")
    private String grade;

    public String getRanking() {
        return ranking;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getGrade() {
        return grade;
    }
}
