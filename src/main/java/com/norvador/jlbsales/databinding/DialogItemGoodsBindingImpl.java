/*
 * Shows one cart line from a CartItemEditItem: setCartItem stores it and sets bit 0x1, and
 * invalidateAll sets bit 0x2. On either bit, executeBindings reads the wrapped CartItemInfo and
 * writes the image, name, quantity and price text. No field inside the item is observed, so later
 * edits to it appear only after another setCartItem or invalidateAll.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lornelio.malt.api.model.CartItemInfo;
import com.norvador.jlbsales.binding.ImageBinders;
import com.norvador.jlbsales.ui.item.CartItemEditItem;

public class DialogItemGoodsBindingImpl extends DialogItemGoodsBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long dirtyFlags = -1L;

    public DialogItemGoodsBindingImpl(DataBindingComponent component, View view) {
        // Five slots and no id table: every view, including the container at slot 0, which is the
        // root, is placed by its binding tag.
        this(component, view, mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    public void setCartItem(CartItemEditItem cartItem) {
        this.cartItem = cartItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Reports the change under id 3, the same id setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        default:
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CartItemInfo cartItemInfo = null;
        String cartItemPriceText = null;
        String cartItemQtyText = null;
        int cartItemQty = 0;
        String cartItemItemName = null;
        String cartItemSalePrice = null;
        String cartItemItemImg = null;
        CartItemEditItem cartItem = this.cartItem;

        // A null item, or a null cartItem inside it, leaves the name, image and sale price null
        // and the quantity at 0.
        if ((dirtyFlags & 0x3L) != 0) {

            if (cartItem != null) {
                cartItemInfo = cartItem.cartItem;
            }
            if (cartItemInfo != null) {
                cartItemSalePrice = cartItemInfo.salePrice;
                cartItemQty = cartItemInfo.qty;
                cartItemItemImg = cartItemInfo.itemImg;
                cartItemItemName = cartItemInfo.itemName;
            }

            // This is built even when salePrice is null, in which case Java string concatenation
            // yields the sign followed by the text null.
            cartItemPriceText = "\uffe5" + cartItemSalePrice;

            // Example: qty 3 gives "x 3"; with no item info, the default 0 gives "x 0".
            cartItemQtyText = "x " + cartItemQty;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            ImageBinders.loadRoundedImage(this.image, cartItemItemImg);

            TextViewBindingAdapter.setText(this.titleText, cartItemItemName);
            TextViewBindingAdapter.setText(this.countText, cartItemQtyText);
            TextViewBindingAdapter.setText(this.priceText, cartItemPriceText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setCartItem((CartItemEditItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private DialogItemGoodsBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Slot 4 goes to countText and slot 3 to priceText, following the base constructor's
        // parameter order.
        super(component, view, 0
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        this.image.setTag(null);
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.countText.setTag(null);
        this.priceText.setTag(null);
        setRootTag(view);
        // Schedules a first pass so the views are filled even if setCartItem is never called.
        invalidateAll();
    }
}
