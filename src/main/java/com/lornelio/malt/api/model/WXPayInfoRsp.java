/*
 * Response carrying the WeChat pay parameters as a PayInfo object.
 */
package com.lornelio.malt.api.model;

/**
 * 微信支付参数
 *
 */
public class WXPayInfoRsp extends CommonResponse {

    public PayInfo payInfo;

}
