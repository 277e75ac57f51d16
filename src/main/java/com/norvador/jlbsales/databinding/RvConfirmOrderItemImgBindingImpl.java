/*
 * Binds a row whose only view is its root ImageView to a GoodsItem. setGoods stores the item and
 * sets bit 0x1, while invalidateAll writes 0x2, the full rebind. executeBindings takes the first
 * item image URL from the item's goods info and loads it rounded through ImageBinders.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lornelio.malt.api.model.GoodsInfo;
import com.norvador.jlbsales.binding.ImageBinders;
import com.norvador.jlbsales.ui.item.GoodsItem;

public class RvConfirmOrderItemImgBindingImpl extends RvConfirmOrderItemImgBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Null: the single view is the root, found by its tag at index 0.
     */
    private static final SparseIntArray viewsWithIds = null;

    private final ImageView imageView;
    private long dirtyFlags = -1L;

    public RvConfirmOrderItemImgBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 3 is goods; other ids return false.
        if (3 == variableId) {
            setGoods((GoodsItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String imageUrl = null;

        final GoodsItem goodsItem = this.goods;
        GoodsInfo goodsInfo = null;

        // Mask 3 is the goods bit or a full rebind; a null item or null goods info leaves the URL
        // null, and that null is still passed to the loader.
        if ((dirtyFlags & 3) != 0) {
            if (goodsItem != null) {
                goodsInfo = goodsItem.goods;
            }
            if (goodsInfo != null) {
                imageUrl = goodsInfo.getFirstItemImage();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            ImageBinders.loadRoundedImage(this.imageView, imageUrl);
        }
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
            dirtyFlags = 2;
        }
        requestRebind();
    }

    private RvConfirmOrderItemImgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: the item is not observed, so changes inside it show only after
        // setGoods or invalidateAll.
        super(bindingComponent, root, 0);
        this.imageView = (ImageView) bindings[0];
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setGoods(GoodsItem goods) {
        this.goods = goods;
        synchronized (this) {
            // Marked before notifying so the rebind requested next picks up the new item.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
