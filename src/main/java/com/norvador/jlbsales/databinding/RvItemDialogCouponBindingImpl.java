/*
 * Binds one row of the coupon selection dialog from a CouponSelectItem: price, expiry, status
 * icon, use-button background and visibility, and three text colours, all chosen by whether the
 * coupon status is "NORMAL". setClickHandler and setCoupon store into the fields declared by
 * RvItemDialogCouponBinding, set a dirty bit and request a rebind. executeBindings takes and
 * clears the bits under the lock and writes the views on the item pass or the full-rebind pass.
 * Taps reach onItemClick through the listener on the use button, which reads the handler and the
 * item at tap time.
 */
package com.norvador.jlbsales.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lornelio.malt.api.model.CouponInfo;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.listener.ItemClickListener;
import com.norvador.jlbsales.binding.ViewBinders;
import com.norvador.jlbsales.binding.VisibilityBinders;
import com.norvador.jlbsales.ui.item.CouponSelectItem;

public class RvItemDialogCouponBindingImpl extends RvItemDialogCouponBinding implements ItemClickListener.ItemClickCallback {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The separator is looked up by its id and placed at index 7 of the bindings array.
        sViewsWithIds.put(R.id.item_separator, 7);
    }

    private final ConstraintLayout rootLayout;
    private final TextView expiryText;
    private final TextView useButton;
    private final View.OnClickListener mCallback;
    private long mDirtyFlags;

    {
        // The instance initializer sets all bits; the constructor's invalidateAll then narrows
        // them to 0x4.
        mDirtyFlags = -1L;
    }

    public RvItemDialogCouponBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots: indexes 0 to 6 hold tagged views and index 7 holds the separator.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RvItemDialogCouponBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes 1, 7, 2, 3 and 5 go to the base-class views; 0, 4 and 6 stay here as the root,
        // the expiry text and the use button.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (View) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[5]);
        this.statusIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.expiryText = (TextView) bindings[4];
        this.expiryText.setTag(null);
        this.useButton = (TextView) bindings[6];
        this.useButton.setTag(null);
        this.priceText.setTag(null);
        this.descText.setTag(null);
        this.useText.setTag(null);
        setRootTag(root);
        // The id 1 reaches onItemClick, which ignores it.
        mCallback = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 2 selects the click handler and 3 the coupon; any other id is refused with false.
        if (2 == variableId) {
            setClickHandler((Presenter) variable);
        } else if (3 == variableId) {
            setCoupon((CouponSelectItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickHandler(Presenter clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized (this) {
            // Bit 0x1 lies outside both the 0x6 and 0x4 tests, so a new handler redraws nothing;
            // taps read the field directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setCoupon(CouponSelectItem coupon) {
        this.mCouponItem = coupon;
        synchronized (this) {
            // Bit 0x2 makes the next pass rewrite every bound view, while the use-button listener
            // is left as it is.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        Presenter clickHandler = this.mClickHandler;
        CouponSelectItem coupon = this.mCouponItem;
        // With no handler the tap is dropped; the coupon is forwarded even when it is null.
        if (clickHandler != null) {
            clickHandler.onItemClick(view, coupon);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock keeps bits set during this pass for the next
            // one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CouponSelectItem coupon = this.mCouponItem;
        int descColor = 0;
        Drawable statusDrawable = null;
        String couponStatus = null;
        String couponPriceText = null;
        int useTextColor = 0;
        CouponInfo couponInfo = null;
        int priceColor = 0;
        String couponDetailExpiredDate = null;
        Drawable useButtonBackground = null;
        boolean hideUseButton = false;

        if ((dirtyFlags & 0x6L) != 0) {
            if (coupon != null) {
                couponInfo = coupon.coupon;
            }
            if (couponInfo != null) {
                couponDetailExpiredDate = couponInfo.getExpiredDate();
                hideUseButton = couponInfo.hideUseBtn;
                couponStatus = couponInfo.status;
                couponPriceText = couponInfo.getDiscountText();
            }
            couponDetailExpiredDate = couponDetailExpiredDate + "过期";
            couponPriceText = "¥" + couponPriceText;
            // A null status is treated as not normal. Example: "NORMAL" picks btn_use,
            // ic_coupon_usable, text_red_notice for the price and description, and text_green_dark
            // for the use text; anything else picks btn_unuse, ic_coupon_invalid, and
            // text_grey_light for all three colours.
            boolean couponStatusNormal = (couponStatus != null) ? couponStatus.equals("NORMAL") : false;
            if ((dirtyFlags & 0x6L) != 0) {
                if (couponStatusNormal) {
                    dirtyFlags |= 0x10L | 0x40L | 0x100L | 0x400L | 0x1000L;
                } else {
                    dirtyFlags |= 0x8L | 0x20L | 0x80L | 0x200L | 0x800L;
                }
            }
            if (couponStatusNormal) {
                descColor = getColorFromResource(this.descText, R.color.text_red_notice);
            } else {
                descColor = getColorFromResource(this.descText, R.color.text_grey_light);
            }
            if (couponStatusNormal) {
                useButtonBackground = getDrawableFromResource(this.useButton, R.drawable.btn_use);
            } else {
                useButtonBackground = getDrawableFromResource(this.useButton, R.drawable.btn_unuse);
            }
            if (couponStatusNormal) {
                statusDrawable = getDrawableFromResource(this.statusIcon, R.drawable.ic_coupon_usable);
            } else {
                statusDrawable = getDrawableFromResource(this.statusIcon, R.drawable.ic_coupon_invalid);
            }
            if (couponStatusNormal) {
                useTextColor = getColorFromResource(this.useText, R.color.text_green_dark);
            } else {
                useTextColor = getColorFromResource(this.useText, R.color.text_grey_light);
            }
            if (couponStatusNormal) {
                priceColor = getColorFromResource(this.priceText, R.color.text_red_notice);
            } else {
                priceColor = getColorFromResource(this.priceText, R.color.text_grey_light);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusDrawable);
            TextViewBindingAdapter.setText(this.expiryText, couponDetailExpiredDate);
            ViewBindingAdapter.setBackground(this.useButton, useButtonBackground);
            // hideUseBtn is passed to setGoneIf; with no coupon the flag stays false.
            VisibilityBinders.setGoneIf(this.useButton, hideUseButton);
            TextViewBindingAdapter.setText(this.priceText, couponPriceText);
            this.priceText.setTextColor(priceColor);
            this.descText.setTextColor(descColor);
            this.useText.setTextColor(useTextColor);
            // setOrderCouponText receives the CouponInfo itself, null included, and fills the use
            // text after its colour has been set.
            ViewBinders.setOrderCouponText(this.useText, couponInfo);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener goes on the use button rather than the root, and only on the
            // full-rebind pass.
            this.useButton.setOnClickListener(mCallback);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter or invalidateAll call until the next executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assignment drops pending setter bits; 0x4 alone makes the pass write every view and
            // attach the listener.
            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
