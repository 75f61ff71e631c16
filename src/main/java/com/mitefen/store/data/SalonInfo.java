/*
 * Serializable Gson model of a salon's id, name, avatar path and image path. All are public String
 * fields that stay null when their key is missing.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 沙龙基本信息(编号、名称、头像、图片)
 */
public class SalonInfo implements Serializable {

    @SerializedName("salon_id")
    public String salonId;

    @SerializedName("salon_name")
    public String salonName;

    @SerializedName("avatar_path")
    public String avatarPath;

    @SerializedName("image_path")
    public String imagePath;
}
