/*
 * Checkout result for a cart order: the amount to pay, the order and payment numbers, and the item
 * image URLs.
 */
package com.lornelio.malt.api.model;

import java.util.List;

/**
 * 购物车 结算
 *
 */
public class CartOrderRsp extends CommonResponse {

    public String totalPayAmount;
    public String orderNo;
    public String payNo;
    // 商品图片
    public List<String> itemImages;


}
