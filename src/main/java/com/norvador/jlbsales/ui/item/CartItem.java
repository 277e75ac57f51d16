/*
 * Row holding a cart line, drawn with rv_item_cart_goods; cartItem is assigned after construction.
 */
package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.CartItemInfo;
import com.norvador.jlbsales.R;

public class CartItem extends BaseItem {

    public CartItemInfo cartItem;

    @Override
    public int getLayoutId() {
        return R.layout.rv_item_cart_goods;
    }
}
