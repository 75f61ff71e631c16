/*
 * Serializable Gson model that adds gender, a stylist profile and an until_store flag to the
 * fields inherited from OrderBean.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;
import com.brivotec.bean.OrderBean;

import java.io.Serializable;

/**
 * 员工详情(继承自OrderBean)，包含美发师的基本资料。
 */
public class StaffDetail extends OrderBean implements Serializable {

	/**
	 * Starts empty, so a response without gender gives empty text instead of null.
	 */
	@SerializedName("gender")
	private String gender = "";
	
	@SerializedName("barber")
	private StylistProfile barber;

	@SerializedName("until_store")
	private boolean untilStore = false;

	public String getGender() {
		return gender;
	}

	public StylistProfile getBarber() {
		return barber;
	}

	public boolean isUntilStore() {
		return untilStore;
	}
}
