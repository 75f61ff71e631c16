/*
 * Gson data holder for a stylist profile. Every string defaults to a non-null value ("0" for stars
 * and age), but only the avatar, stars, name and title have getters.
 */
package com.brivotec.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StylistBean implements Serializable {

    /**
     * These flags are plain digit strings and are not referenced inside this class.
     */
    public static String FLAG_NO = "0";
    public static String FLAG_YES = "1";

    @SerializedName("stylist_name")
    private String stylistName = "";

    @SerializedName("gender")
    private String gender = "";

    @SerializedName("avatar_path")
    private String avatarPath = "";

    @SerializedName("birthday")
    private String birthday = "";

    @SerializedName("profile")
    private String profile = "";

    /**
     * Star rating kept as a string, "0" when the JSON omits it.
     */
    @SerializedName("stars")
    private String stars = "0";

    public String getAvatarPath() {
        return avatarPath;
    }

    @SerializedName("title_name")
    private String titleName = "";

    @SerializedName("age")
    private String age = "0";

    public String getStars() {
        return stars;
    }

    public String getStylistName() {
        return stylistName;
    }

    public String getTitleName() {
        return titleName;
    }
}
