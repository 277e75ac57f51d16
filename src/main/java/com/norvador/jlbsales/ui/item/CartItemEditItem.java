package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.CartItemInfo;
import com.norvador.jlbsales.R;

/**
 * Cart row for edit mode, using the dialog_item_goods layout.
 */
public class CartItemEditItem extends BaseItem {

    public CartItemInfo cartItem;

    public CartItemEditItem(CartItemInfo cartItem) {
        this.cartItem = cartItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_item_goods;
    }
}
