package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.CartItemInfo;
import com.norvador.jlbsales.R;

/**
 * Cart row for the item detail view, using rv_order_item_img.
 */
public class CartItemDetailItem extends BaseItem {

    public CartItemInfo cartItem;

    public CartItemDetailItem(CartItemInfo cartItem) {
        this.cartItem = cartItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_order_item_img;
    }
}
