/*
 * Row holding one shop group of the cart, drawn with rv_item_cart_shop; cartShop is assigned after
 * construction.
 */
package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.CartShopInfo;
import com.norvador.jlbsales.R;

public class CartShopItem extends BaseItem {

    public CartShopInfo cartShop;

    @Override
    public int getLayoutId() {
        return R.layout.rv_item_cart_shop;
    }
}
