/*
 * Binds an address row from an AddressItem and routes its clicks to a Presenter. Setters flag
 * changes in mDirtyFlags and request a rebind. executeBindings reads addressItem.address, fills in
 * the receiver, phone and full-address texts, and uses the default marker to choose the icon and
 * show the default tag. Three ItemClickListener instances, created once in the constructor, call
 * back into onItemClick, which reads the current presenter and item at click time.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lornelio.malt.api.model.AddressInfo;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.listener.ItemClickListener;
import com.norvador.jlbsales.binding.VisibilityBinders;
import com.norvador.jlbsales.ui.item.AddressItem;

public class RvIvAddressBindingImpl extends RvIvAddressBinding implements ItemClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // layoutEdit and iconDelete carry no binding expressions, so they are found by id and
        // placed at indices 7 and 8, after the seven tagged views.
        sViewsWithIds.put(R.id.layoutEdit, 7);
        sViewsWithIds.put(R.id.iconDelete, 8);
    }
    // views
    @NonNull
    private final TextView defaultTag;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;

    public RvIvAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has nine slots: 0 card, 1 receiver, 2 phone, 3 default tag, 4 address, 5
        // delete, 6 default view, 7 edit layout, 8 delete icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RvIvAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialCardView) bindings[0]
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            );
        this.cardView.setTag(null);
        this.defaultTag = (TextView) bindings[3];
        this.defaultTag.setTag(null);
        this.addressText.setTag(null);
        this.receiverText.setTag(null);
        this.defaultView.setTag(null);
        this.deleteText.setTag(null);
        this.phoneText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ItemClickListener(this, 2);
        mCallback3 = new ItemClickListener(this, 3);
        mCallback1 = new ItemClickListener(this, 1);
        // Runs last, so the first bind finds every view and listener already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (2 == variableId) {
            setItemClickListener((Presenter) variable);
        }
        else if (3 == variableId) {
            setAddressItem((AddressItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemClickListener(@Nullable Presenter itemClickListener) {
        this.itemClickListener = itemClickListener;
        synchronized(this) {
            // executeBindings never tests 0x1; onItemClick reads the presenter when a click
            // happens, so a new presenter is used from the next click onward.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setAddressItem(@Nullable AddressItem addressItem) {
        this.addressItem = addressItem;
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
            // Snapshots and zeroes the flags together, so changes made during binding mark a new
            // pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddressItem addressItem = this.addressItem;
        String addressItemAddressFullAddress = null;
        String addressItemAddressReceiver = null;
        String addressItemAddressContactPhone = null;
        boolean isDefaultAddress = false;
        Drawable defaultAddressIcon = null;

        // 0x6 means the address item changed or everything was invalidated; only then are the
        // address fields read again.
        if ((dirtyFlags & 0x6L) != 0) {
                AddressInfo addressItemAddress = null;
                String addressItemAddressDefaultAddress = null;

                // A null item or a null address leaves every text null and isDefaultAddress false,
                // which clears the texts and hides the default tag.
                if(addressItem != null) {
                    // read addressItem.address
                    addressItemAddress = addressItem.address;
                }
                if(addressItemAddress != null) {
                    // read addressItem.address.fullAddress()
                    addressItemAddressFullAddress = addressItemAddress.fullAddress();
                    // read addressItem.address.receiver
                    addressItemAddressReceiver = addressItemAddress.receiver;
                    // read addressItem.address.contactPhone
                    addressItemAddressContactPhone = addressItemAddress.contactPhone;
                    // read addressItem.address.defaultAddress
                    addressItemAddressDefaultAddress = addressItemAddress.defaultAddress;
                }

                // read ("YES").equals(addressItem.address.defaultAddress)
                isDefaultAddress = ("YES").equals(addressItemAddressDefaultAddress);
            if((dirtyFlags & 0x6L) != 0) {
                if(isDefaultAddress) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // A defaultAddress of "YES" loads the checked icon; any other value, including
                // null or "yes", gives the normal icon, because equals on the literal is exact,
                // case-sensitive and returns false for null.
                defaultAddressIcon = getDrawableFromResource(defaultView, isDefaultAddress ? R.drawable.ic_address_default_checked : R.drawable.ic_address_default_normal);
        }
        // The listeners are final and never change, so they are attached only on invalidate-all,
        // which the constructor triggers once.
        if ((dirtyFlags & 0x4L) != 0) {
            // The card reports id 1, the default view id 3 and the delete text id 2.
            this.cardView.setOnClickListener(mCallback1);
            this.defaultView.setOnClickListener(mCallback3);
            this.deleteText.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            VisibilityBinders.setVisibleIf(this.defaultTag, isDefaultAddress);
            TextViewBindingAdapter.setText(this.addressText, addressItemAddressFullAddress);
            TextViewBindingAdapter.setText(this.receiverText, addressItemAddressReceiver);
            TextViewBindingAdapter.setDrawableLeft(this.defaultView, defaultAddressIcon);
            TextViewBindingAdapter.setText(this.phoneText, addressItemAddressContactPhone);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int id, View view) {
        // The fields are copied into locals so that each case uses one consistent presenter and
        // item even if a setter runs meanwhile.
        Presenter itemClickListener = this.itemClickListener;
        AddressItem addressItem = this.addressItem;
        // itemClickListener != null
        boolean hasListener = false;

        // All three ids do the same thing: they pass the clicked view and the current item to the
        // presenter, or do nothing when no presenter is set. The presenter must tell the views
        // apart by the View argument.
        switch(id) {
            case 1: {
                // itemClickListener != null
                hasListener = (itemClickListener) != (null);
                if (hasListener) {
                    itemClickListener.onItemClick(view, addressItem);
                }
                break;
            }
            case 2: {
                // itemClickListener != null
                hasListener = (itemClickListener) != (null);
                if (hasListener) {
                    itemClickListener.onItemClick(view, addressItem);
                }
                break;
            }
            case 3: {
                // itemClickListener != null
                hasListener = (itemClickListener) != (null);
                if (hasListener) {
                    itemClickListener.onItemClick(view, addressItem);
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change is ever handled here.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemClickListener
        flag 1 (0x2L): addressItem
        flag 2 (0x4L): invalidateAll
        flag 3 (0x8L): ("YES").equals(addressItem.address.defaultAddress) is false
        flag 4 (0x10L): ("YES").equals(addressItem.address.defaultAddress) is true
    flag mapping end*/
}
