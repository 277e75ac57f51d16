package com.lornelio.malt.api.model;

import d.d.a.x.c_2;

/**
 * 领取优惠券响应
 *
 */
public class DrawCouponRsp extends CommonResponse {

    @c_2(value = "result")
    public String model;

}
