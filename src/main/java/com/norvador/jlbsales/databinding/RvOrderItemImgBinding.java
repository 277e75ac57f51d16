/*
 * Abstract base for the cart-item image binding, holding the CartItemDetailItem that the
 * implementation reads when it binds.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.norvador.jlbsales.ui.item.CartItemDetailItem;

public abstract class RvOrderItemImgBinding extends ViewDataBinding {

    protected RvOrderItemImgBinding(Object bindingComponent, View root, int localFieldCount
            ) {
        super(bindingComponent, root, localFieldCount);
    }

    protected CartItemDetailItem mCartItem;

}
