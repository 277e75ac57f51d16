/*
 * Login response: the token, plus the member details read from memberInfo into UserInfo.
 */
package com.lornelio.malt.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 登录信息
 *
 */
public class LoginInfoRsp extends CommonResponse {

    @SerializedName("token")
    public String token;

    @SerializedName("memberInfo")
    public UserInfo userInfo;

}
