/*
 * Keeps the logged-in user in memory and mirrors it as a JSON string in private SharedPreferences.
 * init must run before save or clear, because it opens the preferences those two write to. init
 * also reads back any saved entry. The static getters read the in-memory copy and return null when
 * no user is stored. The singleton's instance methods only forward to those getters.
 */
package com.appbase.core.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lornelio.malt.api.json.GsonUtil;
import com.lornelio.malt.api.model.UserInfo;

/**
 * 当前登录用户，保存在 SharedPreferences 中，应用启动时读回
 */
public class UserInfoStore {

    private static final String KEY_USER_INFO = "user_info";

    private static final UserInfoStore INSTANCE = new UserInfoStore();

    private static SharedPreferences preferences;
    private static UserInfo userInfo;

    public static UserInfoStore getInstance() {
        return INSTANCE;
    }

    public String getMemberNo() {
        return getUserId();
    }

    /**
     * 登录信息中没有社区，服务器按会话识别用户
     */
    public String getCommunityId() {
        return null;
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences("user_info_store", Context.MODE_PRIVATE);
        String json = preferences.getString(KEY_USER_INFO, null);
        // A missing or empty entry leaves no user, so the getters return null and isLoggedIn is
        // false.
        userInfo = TextUtils.isEmpty(json) ? null : GsonUtil.fromJson(json, UserInfo.class);
    }

    public static void save(UserInfo user) {
        userInfo = user;
        // The string from user.S() is stored as is, and it is what init later parses back as
        // UserInfo.
        preferences.edit().putString(KEY_USER_INFO, user.S()).apply();
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static boolean isLoggedIn() {
        // A stored user without a token counts as logged out.
        return userInfo != null && !TextUtils.isEmpty(userInfo.token);
    }

    public static String getUserId() {
        return userInfo == null ? null : userInfo.userId;
    }

    public static String getToken() {
        return userInfo == null ? null : userInfo.token;
    }

    /**
     * 推送别名即用户 Id
     */
    public static String getAlias() {
        return getUserId();
    }

    public static void clear() {
        userInfo = null;
        // The memory copy is dropped at once, while apply writes the removal to disk in the
        // background.
        preferences.edit().remove(KEY_USER_INFO).apply();
    }
}
