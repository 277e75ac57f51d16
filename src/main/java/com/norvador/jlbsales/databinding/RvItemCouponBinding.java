/*
 * Binds one coupon row from a CouponItem into six text views plus a row click listener. Setters
 * store their variable, set a dirty bit and request a rebind. executeBindings takes and clears the
 * bits under the lock, works out every text and colour first, and only then writes the views, so
 * each view is written once per pass. The listener is attached only on the full-rebind pass, and
 * onItemClick reads the presenter and item when the tap happens.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lornelio.malt.api.model.CouponInfo;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ViewBinders;
import com.norvador.jlbsales.listener.ItemClickListener;
import com.norvador.jlbsales.ui.item.CouponItem;

/**
 * Binds one CouponItem of the coupon list. A "NORMAL" coupon is drawn in colour, any other status
 * in grey; a tap on the row goes to the presenter with the current item.
 */
public class RvItemCouponBinding extends ViewDataBinding implements ItemClickListener.ItemClickCallback {

    /**
     * With no include or id tables, mapBindings finds all seven views by their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView priceText;
    @NonNull
    private final TextView hintText;
    @NonNull
    private final TextView subjectText;
    @NonNull
    private final TextView shopText;
    @NonNull
    private final TextView dateText;
    @NonNull
    private final TextView statusText;
    // variables
    @Nullable
    private Presenter presenter;
    @Nullable
    private CouponItem item;
    // listeners
    private final View.OnClickListener rowClickListener;
    /**
     * Bit 0x1 presenter, 0x2 item, 0x4 full rebind.
     */
    private long mDirtyFlags = -1L;

    public RvItemCouponBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots hold the root at index 0 and six text views at 1 to 6, which the private
        // constructor reads in that order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RvItemCouponBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observed fields, so onFieldChange has nothing to handle and returns false.
        super(bindingComponent, root, 0);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.priceText = (TextView) bindings[1];
        this.priceText.setTag(null);
        this.hintText = (TextView) bindings[2];
        this.hintText.setTag(null);
        this.subjectText = (TextView) bindings[3];
        this.subjectText.setTag(null);
        this.shopText = (TextView) bindings[4];
        this.shopText.setTag(null);
        this.dateText = (TextView) bindings[5];
        this.dateText.setTag(null);
        this.statusText = (TextView) bindings[6];
        this.statusText.setTag(null);
        setRootTag(root);
        // The id 1 is passed to the listener; onItemClick does not use it.
        this.rowClickListener = new ItemClickListener(this, 1);
        // Overwrites the initial -1 with the full-rebind bit, so the first pass writes the texts,
        // the colours and the listener.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment drops pending setter bits; the 0x4 pass still covers every view,
            // because 0x4 lies inside the 0x6 test.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the presenter id and 3 the item id; other ids return false and change nothing.
        if (2 == variableId) {
            setPresenter((Presenter) variable);
        }
        else if (3 == variableId) {
            setItem((CouponItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    /**
     * Clicks read the presenter when they happen, so a new presenter needs no rebind of views.
     */
    public void setPresenter(@Nullable Presenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // Bit 0x1 matches neither the 0x6 test nor the 0x4 test, so the pass it triggers
            // writes no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setItem(@Nullable CouponItem item) {
        this.item = item;
        synchronized(this) {
            // Bit 0x2 falls inside the 0x6 test, so the next pass rewrites every text and colour
            // but keeps the listener as it is.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step lets bits set by a setter during the pass
            // survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CouponItem item = this.item;
        CouponInfo coupon = null;
        String priceTextValue = null;
        String subject = null;
        String supplierName = null;
        String dateTextValue = null;
        String statusTextValue = null;
        int priceColor = 0;
        int statusColor = 0;

        // 0x6 is the item bit or a full rebind. A null coupon shows empty texts in grey.
        if ((dirtyFlags & 0x6L) != 0) {
            if (item != null) {
                coupon = item.coupon;
            }
            boolean couponNormal = false;
            if (coupon != null) {
                // Example: a coupon whose getDiscountText returns "5" shows "¥5".
                priceTextValue = "¥" + coupon.getDiscountText();
                subject = coupon.subject;
                supplierName = coupon.supplierName;
                // The expiry line is a fixed prefix followed by getExpiredDate.
                dateTextValue = "有效期至 " + coupon.getExpiredDate();
                // equals is called on the constant, so a null status counts as not normal rather
                // than throwing.
                couponNormal = "NORMAL".equals(coupon.status);
            }
            // Example: "NORMAL" gives the first label, a text_red_notice price and a
            // text_green_dark status; any other status, null included, gives the second label with
            // both colours text_grey_light.
            statusTextValue = couponNormal ? "去使用" : "已失效";
            priceColor = getColorFromResource(this.priceText, couponNormal ? R.color.text_red_notice : R.color.text_grey_light);
            statusColor = getColorFromResource(this.statusText, couponNormal ? R.color.text_green_dark : R.color.text_grey_light);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Only the full-rebind pass attaches the listener.
            this.rootLayout.setOnClickListener(rowClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, priceTextValue);
            // The colour is set directly on the view, using the int resolved above.
            this.priceText.setTextColor(priceColor);
            // setCouponHint leaves the text as it was for a null coupon.
            ViewBinders.setCouponHint(this.hintText, coupon);
            TextViewBindingAdapter.setText(this.subjectText, subject);
            TextViewBindingAdapter.setText(this.shopText, supplierName);
            TextViewBindingAdapter.setText(this.dateText, dateTextValue);
            TextViewBindingAdapter.setText(this.statusText, statusTextValue);
            this.statusText.setTextColor(statusColor);
        }
    }

    @Override
    public final void onItemClick(int callbackId, View view) {
        Presenter presenter = this.presenter;
        CouponItem item = this.item;
        // A tap with no presenter does nothing; the item is passed even when it is null.
        if (presenter != null) {
            presenter.onItemClick(view, item);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
