package com.lornelio.malt.api.model;

import d.d.a.x.c_2;

/**
 * Same payment keys as WeixinPayParams, plus the order number and body.
 */
public class PayInfo extends BaseRequestModel {

    // 订单号
    public String orderNo;

    @c_2("body")
    public String body;

    /**
     * 应用ID
     */
    @c_2("appid")
    public String appId;
    //商家向财付通申请的商家id
    @c_2("partnerid")
    public String partnerid;
    //预支付订单
    @c_2("prepayid")
    public String prepayid;
    //随机串，防重发
    @c_2("noncestr")
    public String nonceStr;
    //时间戳，防重发
    @c_2("timestamp")
    public String timeStamp;
    //签名
    @c_2("sign")
    public String paySign;
    //商家根据财付通文档填写的数据和签名
    @c_2("package")
    public String pack;

}
