/*
 * Response with per-status order counts: awaiting payment, shipment and signing.
 */
package com.lornelio.malt.api.model;

/**
 * 各状态订单数量
 *
 */
public class OrderNumInfoRsp extends CommonResponse {

    public int sumWaitPay;

    public int sumWaitShipped;

    public int sumWaitSigned;

}
