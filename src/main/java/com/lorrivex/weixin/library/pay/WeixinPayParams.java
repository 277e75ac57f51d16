/*
 * Serializable set of payment parameters read from the lower-case JSON keys appid, partnerid,
 * prepayid, noncestr, timestamp, sign and package; package is a reserved word in Java, so that
 * field is named pack.
 */
package com.lorrivex.weixin.library.pay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeixinPayParams implements Serializable {
    /**
     * 应用ID
     */
    @SerializedName("appid")
    public String appId;
    //商家向财付通申请的商家id
    @SerializedName("partnerid")
    public String partnerId;
    //预支付订单
    @SerializedName("prepayid")
    public String prepayId;
    //随机串，防重发
    @SerializedName("noncestr")
    public String nonceStr;
    //时间戳，防重发
    @SerializedName("timestamp")
    public String timeStamp;
    //签名
    @SerializedName("sign")
    public String sign;
    //商家根据财付通文档填写的数据和签名
    @SerializedName("package")
    public String pack;
    /**
     * extraData has no SerializedName, so its JSON key is extraData itself.
     */
    public String extraData;


}
