/*
 * Response carrying one order's details, on top of CommonResponse's fields.
 */
package com.lornelio.malt.api.model;

/**
 * 订单详情
 *
 */
public class OrderDetailRsp extends CommonResponse {

    public OrderInfo order;

}
