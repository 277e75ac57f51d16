/*
 * Response giving the number of items in the cart, read as an integer from the count key.
 */
package com.lornelio.malt.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 购物车商品数量
 *
 */
public class ShopCartCountRsp extends CommonResponse {

    @SerializedName(value = "count")
    public int count;

}
