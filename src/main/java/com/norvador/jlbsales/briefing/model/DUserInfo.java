package com.norvador.jlbsales.briefing.model;

import d.b.a.b.c.a_2;
import d.d.a.f_2;
import d.d.a.x.c_2;

/**
 * 用户信息
 */
public class DUserInfo implements a_2 {
    @c_2("id")
    public String _id;
    @c_2("account")
    public String account;
    @c_2("token")
    public String token;
    @c_2("userid")
    public String userId;
    @c_2("nickname")
    public String nickname;
    @c_2("avatar")
    public String avatar;

    @Override
    public String S() {
        return new f_2().a(this);
    }
}
