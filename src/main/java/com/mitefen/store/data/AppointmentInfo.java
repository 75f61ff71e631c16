/*
 * Serializable Gson model of one appointment, exposed through read-only getters. It holds the
 * customer's name and phone, the appointment id and status, service names, time, avatar, an
 * evaluation flag and an until_store flag.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 预约信息。
 */
public class AppointmentInfo implements Serializable {

	@SerializedName("username")
	private String username;

	@SerializedName("status")
	private int status;

	@SerializedName("handset")
	private String handset;

	@SerializedName("appoint_id")
	private String appointId;
	
	@SerializedName("service_name")
	private String serviceName;

	@SerializedName("salon_service_name")
	private String salonServiceName;
	
	@SerializedName("appoint_time")
	private long appointTime;
	
	@SerializedName("avatar_path")
	private String avatarPath;
	
	/**
	 * Kept as the raw string; isEvaluated turns it into a boolean.
	 */
	@SerializedName("is_evaluate")
	private String isEvaluate;

	/**
	 * Starts false, which is also its value when the key is absent.
	 */
	@SerializedName("until_store")
	private boolean untilStore = false;

	/** 获取预约时间(时间戳) */
	public long getAppointTime() {
		return appointTime;
	}

	/** 获取订单上当前预约状态 */
	public int getStatus() {
		return status;
	}

	/** 获取预约号 */
	public String getAppointId() {
		return appointId;
	}
	
	/** 获取预约服务 */
	public String getServiceName() {
		return serviceName;
	}
	
	/** 获取顾客名 */
	public String getUsername() {
		return username;
	}

	/** 获取顾客手机号 */
	public String getHandset() {
		return handset;
	}

	public String getSalonServiceName() {
		return salonServiceName;
	}
	
	/**
	 * 获取头像图片地址
	 * @return String
	 */
	public String getAvatarPath(){
		return avatarPath;
	}
	
	/**
	 * True for every value except the exact string "0". For example, "1" gives true, "0" gives
	 * false, and a missing key (null) also gives true.
	 */
	public boolean isEvaluated() {
		return !"0".equals(isEvaluate);
	}

	public boolean isUntilStore() {
		return untilStore;
	}
}
