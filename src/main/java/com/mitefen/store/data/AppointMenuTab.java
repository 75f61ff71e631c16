/*
 * Serializable Gson model of one appointment menu tab: a numeric id from appoint_menu_id and a
 * display name from tab_name, exposed through read-only getters.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 预约配置菜单表
 */
public class AppointMenuTab implements Serializable {

    @SerializedName("appoint_menu_id")
    private int menuId;

    @SerializedName("tab_name")
    private String tabName;

    public int getMenuId() {
        return menuId;
    }

    public String getTabName() {
        return tabName;
    }
}
