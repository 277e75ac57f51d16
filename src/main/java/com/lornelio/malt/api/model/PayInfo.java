/*
 * Payment parameters returned for an order. Besides orderNo and body, it carries the same JSON
 * keys as WeixinPayParams (appid, partnerid, prepayid, noncestr, timestamp, sign, package), mapped
 * onto Java field names.
 */
package com.lornelio.malt.api.model;

import com.google.gson.annotations.SerializedName;

public class PayInfo extends BaseRequestModel {

    // 订单号
    public String orderNo;

    @SerializedName("body")
    public String body;

    /**
     * 应用ID
     */
    @SerializedName("appid")
    public String appId;
    //商家向财付通申请的商家id
    @SerializedName("partnerid")
    public String partnerid;
    //预支付订单
    @SerializedName("prepayid")
    public String prepayid;
    //随机串，防重发
    @SerializedName("noncestr")
    public String nonceStr;
    //时间戳，防重发
    @SerializedName("timestamp")
    public String timeStamp;
    //签名
    @SerializedName("sign")
    public String paySign;
    //商家根据财付通文档填写的数据和签名
    @SerializedName("package")
    public String pack;

}
