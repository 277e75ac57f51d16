package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.CartItemInfo;
import com.norvador.jlbsales.R;

/**
 * Cart row for the product detail view, using rv_order_detail_goods.
 */
public class CartProductItem extends BaseItem {

    public CartItemInfo cartItem;

    public CartProductItem(CartItemInfo cartItem) {
        this.cartItem = cartItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_order_detail_goods;
    }
}
