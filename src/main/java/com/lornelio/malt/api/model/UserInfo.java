/*
 * User profile read from JSON keys such as sessionId, memberNo and nick, with invite-code state
 * kept in private fields that are set through setters. It checks whether the invite code is
 * invalidated and builds an absolute avatar URL from ApiConfig.getBaseUrl(). It also serializes
 * itself to JSON through GsonUtil in S().
 */
package com.lornelio.malt.api.model;

import android.text.TextUtils;

import com.lornelio.malt.api.json.GsonUtil;
import com.lornelio.malt.api.config.ApiConfig;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */
public class UserInfo extends BaseResponseModel implements d.b.a.b.c.a_2 {

    @SerializedName("sessionId")
    public String token;

    @SerializedName("memberNo")
    public String userId;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("nick")
    public String nickName;

    @SerializedName("cellphone")
    public String mobile;

    @SerializedName("channelUserId")
    public String channelUserId;

    @SerializedName("channelUniId")
    public String channelUniId;

    @SerializedName("gender")
    public String sex;


    // 邀请码状态
    private String invalidationCode;

    // 成员邀请状态
    private String InvalidationMember;

    public void setInvalidationCode(String invalidationCode) {
        this.invalidationCode = invalidationCode;
    }

    public void setInvalidationMember(String invalidationMember) {
        InvalidationMember = invalidationMember;
    }

    public String getInvalidationCode() {
        return invalidationCode;
    }

    public String getInvalidationMember() {
        return InvalidationMember;
    }

    // 用户昵称
    public String getNickName() {
        return nickName;
    }

    // 用户Id
    public String getUserId() {
        return userId;
    }

    /**
     * 邀请码为空或只由 0 组成时返回 true
     */
    public boolean isInvalidated() {
        // After every 0 is removed and the rest is trimmed, "000" or "0 0 " becomes empty and
        // counts as invalidated, while "1000" leaves "1" and does not.
        return TextUtils.isEmpty(getInvalidationCode()) || TextUtils.isEmpty(getInvalidationCode().replaceAll("0", "").trim());
    }

    public UserInfo() {

    }

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    // 获取头像，地址不以 http 开头时补上域名
    public String getAvatarUrl() {

        // A value such as /img/a.png gets the base URL put in front. Anything starting with http,
        // which includes https, is returned unchanged, and null or empty comes back as it is.
        if (!TextUtils.isEmpty(avatar) && !avatar.startsWith("http")) {
            return ApiConfig.getBaseUrl() + this.avatar;
        } else {
            return avatar;
        }
    }

    @Override
    public String S() {
        // Returns null if Gson raises JsonSyntaxException, because GsonUtil.toJson swallows it.
        return GsonUtil.toJson(this);
    }
}
