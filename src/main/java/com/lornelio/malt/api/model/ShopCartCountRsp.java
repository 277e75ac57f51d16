package com.lornelio.malt.api.model;

import d.d.a.x.c_2;

/**
 * 购物车商品数量
 *
 */
public class ShopCartCountRsp extends CommonResponse {

    /**
     * The "count" key is read as an int here, while SaleInfoRsp reads it as a string.
     */
    @c_2(value = "count")
    public int result;

}
