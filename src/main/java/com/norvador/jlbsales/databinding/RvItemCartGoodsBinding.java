/*
 * Extends ViewDataBinding directly and keeps all seven views private. setPresenter and setItem
 * store their variable and set bits 0x1 and 0x2, and invalidateAll writes 0x4. executeBindings
 * turns the item's CartItemInfo into the check drawable, image URL and four texts, while the two
 * click listeners are attached only on a full rebind and call back through onItemClick.
 */
package com.norvador.jlbsales.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lornelio.malt.api.model.CartItemInfo;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ImageBinders;
import com.norvador.jlbsales.listener.ItemClickListener;
import com.norvador.jlbsales.ui.item.CartItem;

/**
 * Binds one goods row of the cart: check mark, image, name, brand, price and quantity. Taps on the
 * row and on the check mark go to the presenter with the current item.
 */
public class RvItemCartGoodsBinding extends ViewDataBinding implements ItemClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view has an id mapping, so mapBindings finds all seven by binding tag, at indexes 0 to 6.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ImageView checkImage;
    @NonNull
    private final ImageView goodsImage;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView brandText;
    @NonNull
    private final TextView priceText;
    @NonNull
    private final TextView countText;
    // variables
    @Nullable
    private Presenter presenter;
    /**
     * Read both while binding and at click time.
     */
    @Nullable
    private CartItem item;
    // listeners
    private final View.OnClickListener rowClickListener;
    /**
     * Callback ids 1 and 2 are given, but onItemClick ignores the id: a row tap and a check tap
     * make the same presenter call, differing only in the view passed.
     */
    private final View.OnClickListener checkClickListener;
    /**
     * Bit 0x1 presenter, 0x2 item, 0x4 full rebind.
     */
    private long mDirtyFlags = -1L;

    public RvItemCartGoodsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RvItemCartGoodsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: neither variable is observed, so edits inside the cart item show
        // only after setItem or invalidateAll.
        super(bindingComponent, root, 0);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkImage = (ImageView) bindings[1];
        this.checkImage.setTag(null);
        this.goodsImage = (ImageView) bindings[2];
        this.goodsImage.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.brandText = (TextView) bindings[4];
        this.brandText.setTag(null);
        this.priceText = (TextView) bindings[5];
        this.priceText.setTag(null);
        this.countText = (TextView) bindings[6];
        this.countText.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so the first full pass has listeners to attach.
        this.rowClickListener = new ItemClickListener(this, 1);
        this.checkClickListener = new ItemClickListener(this, 2);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 passes both the 0x6 and 0x4 masks, so one full pass binds the item and attaches
            // the listeners.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the presenter and 3 the item; other ids return false.
        if (2 == variableId) {
            setPresenter((Presenter) variable);
        }
        else if (3 == variableId) {
            setItem((CartItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setPresenter(@Nullable Presenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // executeBindings tests no mask that includes 0x1, so the pass this triggers changes
            // no view; clicks pick up the new presenter when they happen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setItem(@Nullable CartItem item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so bits set during the pass schedule another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CartItem item = this.item;
        CartItemInfo cartItem = null;
        String itemImg = null;
        String itemName = null;
        String brand = null;
        String priceTextValue = null;
        String countTextValue = null;
        Drawable checkDrawable = null;

        // 0x6 is the item bit or a full rebind; a null item leaves the row empty and unchecked.
        if ((dirtyFlags & 0x6L) != 0) {
            if (item != null) {
                cartItem = item.cartItem;
            }
            boolean selected = false;
            if (cartItem != null) {
                itemImg = cartItem.itemImg;
                itemName = cartItem.itemName;
                brand = cartItem.brand;
                // Example: salePrice 12.5 and qty 3 give the currency sign followed by 12.5, and x
                // 3.
                priceTextValue = "\uffe5" + cartItem.salePrice;
                countTextValue = "x " + cartItem.qty;
                selected = cartItem.isSelected;
            }
            // Computed even without cart data, in which case selected stays false and the
            // unchecked drawable is used.
            checkDrawable = getDrawableFromResource(this.checkImage, selected ? R.drawable.ic_check_selected : R.drawable.ic_check_normal);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(rowClickListener);
            this.checkImage.setOnClickListener(checkClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null item the texts are set to null and a null image URL is passed to the
            // loader.
            ImageViewBindingAdapter.setImageDrawable(this.checkImage, checkDrawable);
            ImageBinders.loadRoundedImage(this.goodsImage, itemImg);
            TextViewBindingAdapter.setText(this.nameText, itemName);
            TextViewBindingAdapter.setText(this.brandText, brand);
            TextViewBindingAdapter.setText(this.priceText, priceTextValue);
            TextViewBindingAdapter.setText(this.countText, countTextValue);
        }
    }

    @Override
    public final void onItemClick(int callbackId, View view) {
        Presenter presenter = this.presenter;
        CartItem item = this.item;
        // Without a presenter the tap does nothing; a null item is passed on as null.
        if (presenter != null) {
            presenter.onItemClick(view, item);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is never a field change to handle.
        return false;
    }
}
