package com.lornelio.malt.api.model;

import d.d.a.x.c_2;

/**
 * 推送自定义参数
 *
 */
public class CustomPushParams extends BaseResponseModel {

    @c_2("unReadCount")
    public int unReadCount;

}
