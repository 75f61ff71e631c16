/*
 * Serializable Gson model that adds a phone number, an appointment flag, a status and a service
 * list to the fields inherited from StylistBean. StylistAdapter reads isAppoint and getServices
 * when it binds a row.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;
import com.brivotec.bean.ServiceItemBean;
import com.brivotec.bean.StylistBean;

import java.io.Serializable;
import java.util.List;

/**
 * 美发师资料。
 */
public class StylistProfile extends StylistBean implements Serializable {

	@SerializedName("handset")
	private String handset = "";
	
	@SerializedName("is_appoint")
	private boolean isAppoint;

	/**
	 * Defaults to "1" when the key is absent.
	 */
	@SerializedName("status")
	private String status = "1";
	
	@SerializedName("services")
	private List<ServiceItemBean> services;
	
	public List<ServiceItemBean> getServices() {
		return services;
	}

	public boolean isAppoint() {
		return isAppoint;
	}
}
