package com.lornelio.malt.api.model;

import d.d.a.x.c_2;

/**
 * 登录信息
 *
 */
public class LoginInfoRsp extends CommonResponse {

    @c_2("token")
    public String token;

    @c_2("memberInfo")
    public UserInfo userInfo;

}
