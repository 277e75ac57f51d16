package com.lorrivex.weixin.library.pay;

import d.d.a.x.c_2;

import java.io.Serializable;

/**
 * Field names are mapped to the lowercase keys of the payment request; extraData has no mapped
 * name and keeps its field name.
 */
public class WeixinPayParams implements Serializable {
    /**
     * 应用ID
     */
    @c_2("appid")
    public String appId;
    //商家向财付通申请的商家id
    @c_2("partnerid")
    public String partnerId;
    //预支付订单
    @c_2("prepayid")
    public String prepayId;
    //随机串，防重发
    @c_2("noncestr")
    public String nonceStr;
    //时间戳，防重发
    @c_2("timestamp")
    public String timeStamp;
    //签名
    @c_2("sign")
    public String sign;
    //商家根据财付通文档填写的数据和签名
    @c_2("package")
    public String pack;
    public String extraData;


}
