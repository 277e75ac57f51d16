/*
 * Response to placing a single-product order, carrying the created order.
 */
package com.lornelio.malt.api.model;

/**
 * 单个商品 下单
 *
 */
public class OrderRsp extends CommonResponse {

    public OrderInfo order;

}
