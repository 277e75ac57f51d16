/*
 * Response to claiming a coupon; result holds the server's outcome text next to the common code.
 */
package com.lornelio.malt.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 领取优惠券响应
 *
 */
public class DrawCouponRsp extends CommonResponse {

    @SerializedName(value = "result")
    public String result;

}
