/*
 * Gson data holder for a clerk's profile, built from the stored user_info JSON by UserSession. Its
 * fields are public and mutable, and all of them except token default to an empty string.
 */
package com.brivotec.bean;

import com.google.gson.annotations.SerializedName;

public class ClerkBean {

    @SerializedName("clerk_id")
    public String clerkId = "";

    @SerializedName("handset")
    public String handset = "";

    @SerializedName("salon_id")
    public String salonId = "";

    @SerializedName("stylist_id")
    public String stylistId = "";

    /**
     * UserSession overwrites this with the saved account name when one is stored.
     */
    @SerializedName("clerk_name")
    public String clerkName = "";

    @SerializedName("clerk_type")
    public String clerkType = "";

    @SerializedName("creation_date")

    public String creationDate = "";

    @SerializedName("avatar_path")
    public String avatarPath = "";

    @SerializedName("created_at")
    public String createdAt = "";

    @SerializedName("create_user_id")
    public String createUserId = "";

    @SerializedName("updated_at")
    public String updatedAt = "";


    @SerializedName("update_user_id")
    public String updateUserId = "";

    @SerializedName("status")
    public String status = "";

    /**
     * Unlike the other fields this has no default, so it stays null when the JSON lacks "token".
     */
    @SerializedName("token")
    public String token;


}
