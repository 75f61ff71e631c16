/*
 * Gson model of customer figures split into three pairs of segments: male and female, specified
 * and unspecified, member and nonmember. Each segment has an int count and a float amount, and
 * missing keys stay 0.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;

/**
 *  顾客统计
 */
public class CustomerStats {

    @SerializedName("male")
    public int male;

    @SerializedName("female")
    public int female;

    @SerializedName("specified")
    public int specified;

    @SerializedName("unspecified")
    public int unspecified;

    @SerializedName("member")
    public int member;

    @SerializedName("nonmember")
    public int nonmember;

    /**
     * The amount fields follow the same segments as the counts above, one amount per count.
     */
    @SerializedName("male_amount")
    public float maleAmount;

    @SerializedName("female_amount")
    public float femaleAmount;

    @SerializedName("specified_amount")
    public float specifiedAmount;

    @SerializedName("unspecified_amount")
    public float unspecifiedAmount;

    @SerializedName("member_amount")
    public float memberAmount;

    @SerializedName("nonmember_amount")
    public float nonmemberAmount;
}
