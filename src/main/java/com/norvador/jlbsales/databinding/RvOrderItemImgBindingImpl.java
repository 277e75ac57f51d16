/*
 * Loads one cart item's rounded image into a row that has a single view. setCartItem stores the
 * item, sets bit 0x1 and requests a rebind; invalidateAll sets 0x2, and executeBindings clears
 * both and reloads the image whenever either bit is set.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lornelio.malt.api.model.CartItemInfo;
import com.norvador.jlbsales.binding.ImageBinders;
import com.norvador.jlbsales.ui.item.CartItemDetailItem;

public class RvOrderItemImgBindingImpl extends RvOrderItemImgBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No view needs an id lookup, because the only binding slot is the root ImageView.
        sViewsWithIds = null;
    }

    private final ImageView itemImage;
    private long mDirtyFlags;

    {
        mDirtyFlags = -1L;
    }

    public RvOrderItemImgBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RvOrderItemImgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                );
        this.itemImage = (ImageView) bindings[0];
        this.itemImage.setTag(null);
        setRootTag(root);
        // Replaces the -1 initializer with 0x2 so the first pass loads the image.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 3 is accepted, the same id setCartItem passes to notifyPropertyChanged;
        // any other id returns false.
        if (3 == variableId) {
            setCartItem((CartItemDetailItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCartItem(CartItemDetailItem cartItem) {
        this.mCartItem = cartItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CartItemDetailItem cartItemDetail = this.mCartItem;
        String itemImg = null;
        CartItemInfo cartItem = null;

        // A null detail item or a null cart entry leaves the URL null. The loader is still called
        // with null rather than skipped, so ImageBinders decides what a row without an image
        // shows.
        if ((dirtyFlags & 0x3L) != 0) {

            if (cartItemDetail != null) {
                cartItem = cartItemDetail.cartItem;
            }
            if (cartItem != null) {
                itemImg = cartItem.itemImg;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageBinders.loadRoundedImage(this.itemImage, itemImg);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings has consumed every set bit.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
