/*
 * Gson data holder for an area; each nested AreaBean carries an area's id and name.
 */
package com.brivotec.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AreaListBean implements Serializable {
	
	/**
	 * Both fields stay null when the JSON lacks "id" or "area_name".
	 */
	public static class AreaBean implements Serializable{
		@SerializedName("id")
		public String id;
		
		@SerializedName("area_name")
		public String areaName;
	}
	
}
