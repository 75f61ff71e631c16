/*
 * Persists login state through PrefsUtil: the token, user id and Gson-serialized user objects go
 * in the user store, and permissions in the access store. Each getter falls back when nothing is
 * stored: an empty token, -1 for the id, a fresh AppPermissions or ClerkBean, or null for
 * LoginBean.
 */
package com.mitefen.store.session;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mitefen.store.request.LoginRequest;
import com.mitefen.store.data.AppPermissions;
import com.brivotec.activity.BrivoTecAppBaseApplication;
import com.brivotec.bean.ClerkBean;
import com.brivotec.bean.LoginBean;
import com.unit.common.util.PrefsUtil;

public class UserPrefs {
	public static String getToken(Context context) {
		return PrefsUtil.getString(context,"user", "token", "");
	}

	public static void saveToken(Context context,String token) {
		PrefsUtil.putString(context, "user", "token", token);
	}

	public static AppPermissions getAccessInfo(Context context) {
		Gson gson = new Gson();
		String json = PrefsUtil.getString(context, "access", "access", "");
		// An empty or missing string skips parsing and yields default permissions.
		if(!TextUtils.isEmpty(json)){
			return gson.fromJson(json,AppPermissions.class);
		}
		return new AppPermissions();
	}

	public static void saveAccessInfo(Context context,AppPermissions accessInfo) {
		Gson gson = new Gson();
		String json = gson.toJson(accessInfo);
		// Writes through the application context from BrivoTecAppBaseApplication, not the context
		// argument.
		PrefsUtil.putString(BrivoTecAppBaseApplication.getContext(), "access", "access", json);
	}

	public static void saveUser(Context context, LoginRequest.LoginParams user) {
		Gson gson = new Gson();
		String json = gson.toJson(user);
		PrefsUtil.putString(context, "user", "user", json);
	}

	public static void saveUserId(Context context, int user_id) {
		PrefsUtil.putInt(context, "user", "user_id", user_id);
	}
	public static int getUserId(Context context) {
		// -1 means no id has been saved yet.
		return PrefsUtil.getInt(context, "user", "user_id", -1);
	}

	public static void saveUserInfo(Context context, ClerkBean user_info) {
		Gson gson = new Gson();
		String json = gson.toJson(user_info);
		// ClerkBean and LoginBean sit under separate keys, USER_INFO and USER_INFO_BEAN, so saving
		// one leaves the other untouched.
		PrefsUtil.putString(context, "user", "USER_INFO", json);
	}
	public static void saveUserInfoBean(Context context, LoginBean user_info) {
		Gson gson = new Gson();
		String json = gson.toJson(user_info);
		PrefsUtil.putString(context, "user", "USER_INFO_BEAN", json);
	}

	public static ClerkBean getUserInfo(Context context) {
		Gson gson = new Gson();
		String userCache = PrefsUtil.getString(context, "user", "USER_INFO", "");
		if(!TextUtils.isEmpty(userCache)){
			return gson.fromJson(userCache,ClerkBean.class);
		}
		return new ClerkBean();
	}

	public static LoginBean getUserInfoBean(Context context) {
		Gson gson = new Gson();
		String userCache = PrefsUtil.getString(context, "user", "USER_INFO_BEAN", "");
		if(!TextUtils.isEmpty(userCache)){
			return gson.fromJson(userCache,LoginBean.class);
		}
		// Unlike getUserInfo, this returns null when nothing is cached, so callers must check.
		return null;
	}
}
