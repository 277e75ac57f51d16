/*
 * Groups cart items under one supplier; itemList starts as an empty list, so it is non-null unless
 * the JSON sets it to null.
 */
package com.lornelio.malt.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车 -> 店铺
 *
 */
public class CartShopInfo extends BaseRequestModel {

    public String supplierName;

    public String supplierId;

    public List<CartItemInfo> itemList = new ArrayList<>();

    /**
     * 是否被选中
     */
    public boolean isSelected;

}
