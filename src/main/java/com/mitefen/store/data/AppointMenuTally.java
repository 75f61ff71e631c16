/*
 * Read-only Gson model linking an appointment menu id to a count. The count starts at 0, the same
 * value it has when the key is missing.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;

/**
 * 预约配置菜单
 */
public class AppointMenuTally {

    @SerializedName("appoint_menu_id")
    private int menuId;

    @SerializedName("count")
    private int count = 0;

    public int getMenuId() {
        return menuId;
    }

    public int getCount() {
        return count;
    }
}
