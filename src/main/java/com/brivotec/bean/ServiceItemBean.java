/*
 * Gson data holder for a priced service, which adds prices, an image path and a salon service name
 * to the inherited service name. The price getters turn an empty or null price into a fallback and
 * write that fallback back into the field.
 */
package com.brivotec.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceItemBean extends ServiceNameBean implements Serializable {


    /**
     * Prices are kept as strings and default to "0" when the JSON omits them.
     */
    @SerializedName("min_price")
    private String minPrice = "0";

    @SerializedName("max_store_price")
    private String maxStorePrice = "0";

    @SerializedName("max_price")
    private String maxPrice = "0";
    @SerializedName("avatar_path")
    private String avatarPath;


    @SerializedName("salon_service_name")
    private String salonServiceName;

    public String getMinPrice() {
        // Normalises an empty or null price to "0" so that callers always get a value they can
        // display.
        if (TextUtils.isEmpty(minPrice)) {
            minPrice = "0";
        }
        return minPrice;
    }

    public String getMaxPrice() {
        if (TextUtils.isEmpty(maxPrice)) {
            maxPrice = "0";
        }
        return maxPrice;
    }


    public String getAvatarPath() {
        return avatarPath;
    }

    public String getMaxStorePrice() {
        // When the store price is missing it falls back to the max price. For example, an empty
        // maxStorePrice with a null maxPrice first turns maxPrice into "0", and then maxStorePrice
        // becomes "0" as well.
        if (TextUtils.isEmpty(maxStorePrice)) {
            maxStorePrice = getMaxPrice();
        }
        return maxStorePrice;
    }

    public String getSalonServiceName() {
        return salonServiceName;
    }
}
