/*
 * Restores a signed-in user from preferences into the static fields of the application class and
 * decides whether a user counts as logged in. loadUser reads the stored user_info JSON and token.
 * applyUserData parses that one JSON into both a LoginBean and a ClerkBean, applies a saved
 * account name and works out the user id. isLoggedIn, which RequestSender checks before every
 * call, depends only on that id being positive.
 */
package com.brivotec.config;

import android.text.TextUtils;

import com.brivotec.activity.BrivoTecAppBaseApplication;
import com.brivotec.util.LockHolder;
import com.brivotec.bean.ClerkBean;
import com.brivotec.bean.LoginBean;
import com.unit.common.util.JsonUtils;
import com.unit.common.util.PrefsUtil;

/**
 * Purpose:管理用户session的类
 */
public abstract class UserSession {
    /**
     * Changed only when a non-empty account name is stored in preferences.
     */
    String account = "";

    private LockHolder.Lock loadLock = new LockHolder.Lock();


    /**
     * 加载用户在本地设备上**已登陆**的相关数据，并且初始化
     */
    public void loadUser() {
        // When no user_info is stored it comes back null, which clears the session below; the
        // token defaults to "".
        String userInfo = PrefsUtil.getString(BrivoTecAppBaseApplication.getContext(), "user", "user_info", null);
        String token = PrefsUtil.getString(BrivoTecAppBaseApplication.getContext(), "user", "token", "");
        applyUserData(userInfo, token);
    }

    /**
     * 把userinfor等数据，初始化到配置中
     */
    private void applyUserData(String userInfo, String token) {
        if (!TextUtils.isEmpty(userInfo)) {
            // The same JSON is parsed twice, once as login credentials and once as the clerk
            // profile.
            BrivoTecAppBaseApplication.login = JsonUtils.fromJson(userInfo, LoginBean.class);
            // If parsing gives null, userId keeps its previous value.
            if (BrivoTecAppBaseApplication.login != null) BrivoTecAppBaseApplication.userId = BrivoTecAppBaseApplication.login.getUserId();
            // 账号、密码相关
            BrivoTecAppBaseApplication.clerkInfo = JsonUtils.fromJson(userInfo, ClerkBean.class);
            String tempAccount = PrefsUtil.getString(BrivoTecAppBaseApplication.getContext(), "user", "account", "");
            // The saved account name replaces the clerk's name in the profile.
            if (!TextUtils.isEmpty(tempAccount)) {
                account = tempAccount;
                BrivoTecAppBaseApplication.clerkInfo.clerkName = tempAccount;
            }

            // This is a fallback for JSON without user_id. For example, the LoginBean id stays -1,
            // clerk_id "42" is parsed and userId becomes 42; a non-numeric clerk_id leaves it at
            // -1.
            if (BrivoTecAppBaseApplication.userId <= 0) {
                try {
                    BrivoTecAppBaseApplication.userId = Integer.parseInt(BrivoTecAppBaseApplication.clerkInfo.clerkId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

        } else {
            // Clearing the fields and setting userId to -1 makes isLoggedIn return false.
            BrivoTecAppBaseApplication.login = null;
            BrivoTecAppBaseApplication.clerkInfo = null;
            BrivoTecAppBaseApplication.userId = -1;
        }
        // The token is replaced only when it is non-null, so it is set even when no user info is
        // stored.
        if (token != null) BrivoTecAppBaseApplication.token = token;
    }

    /**
     * 是否已登陆
     */
    public static boolean isLoggedIn() {
        // Only positive ids count, so both the default -1 and 0 mean signed out.
        return BrivoTecAppBaseApplication.userId > 0;
    }
}
