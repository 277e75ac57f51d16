/*
 * Holds a user's id, account, token and profile fields, mapped to JSON keys through
 * SerializedName; S() fulfils a_2 by serializing the whole object with a new Gson.
 */
package com.norvador.jlbsales.briefing.model;

import d.b.a.b.c.a_2;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */
public class DUserInfo implements a_2 {
    @SerializedName("id")
    public String _id;
    @SerializedName("account")
    public String account;
    @SerializedName("token")
    public String token;
    @SerializedName("userid")
    public String userId;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar")
    public String avatar;

    @Override
    public String S() {
        return new Gson().toJson(this);
    }
}
