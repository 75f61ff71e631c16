/*
 * Gson model pairing an appointment menu id with a count; both are read from the keys shown and
 * are 0 when absent.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;

/**
 *  预约配置菜单个数
 */
public class AppointMenuCount {

    @SerializedName("count")
    public int count;

    @SerializedName("appoint_menu_id")
    public int menuId;
}
