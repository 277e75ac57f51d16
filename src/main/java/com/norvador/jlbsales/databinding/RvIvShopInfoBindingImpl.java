/*
 * Binds a supplier row's avatar, name and shop-age text from a SupplierItem and sends taps on the
 * row to a Presenter. The setters store a value, raise its bit in a dirty mask and ask for a
 * rebind. executeBindings later takes and clears that mask and pushes only the affected values to
 * the views. The click listener is built once in the constructor and reads the listener and
 * supplier at tap time, so a tap uses whatever was set most recently.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lornelio.malt.api.model.SupplierInfo;
import com.solnorio.android.library.webase.util.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ImageBinders;
import com.norvador.jlbsales.ui.item.SupplierItem;
import com.norvador.jlbsales.listener.ItemClickListener;

public class RvIvShopInfoBindingImpl extends RvIvShopInfoBinding implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    private final LinearLayout rootLayout;

    private final SimpleDraweeView avatarImage;
    private final View.OnClickListener clickListener;
    /**
     * Bit 1 is the listener, 2 the supplier and 4 a full rebind. The starting value of -1 is
     * replaced with 4 by the constructor's invalidateAll before any binding runs.
     */
    private long dirtyFlags = -1L;

    static {
        // Maps one id-only view to index 4, which is the arrow ImageView passed to the base
        // class. 5 views are mapped in total.
        viewsWithIds.put(R.id.iv_shop_arrow, 4);
    }

    public RvIvShopInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 2 and 3 select the listener and the supplier. Any other id returns false, so the
        // caller can tell this layout does not use it. A value of the wrong type fails at the
        // cast.
        if (2 == variableId) {
            setListener((Presenter) variable);
        } else if (3 == variableId) {
            setSupplier((SupplierItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and cleared under the lock. A setter that runs during this pass sets
        // its bit on the cleared mask and so gets a later pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SupplierItem supplierItem = this.supplier;
        String registerTime = null;
        String avatar = null;
        String name = null;
        SupplierInfo supplierInfo = null;
        String shopAge = null;

        // Mask 6 covers the supplier bit and the full-rebind bit. The listener bit alone (1)
        // changes no view, because the click callback reads the listener only when tapped.
        if ((dirtyFlags & 6) != 0) {
            if (supplierItem != null) {
                supplierInfo = supplierItem.supplier;
            }
            if (supplierInfo != null) {
                avatar = supplierInfo.avatar;
                name = supplierInfo.name;
                registerTime = supplierInfo.registerTime;
            }
            shopAge = DateUtils.calculateAge(registerTime) + "年老店";
        }
        // The listener object is final, so attaching it once per full rebind is enough.
        if ((dirtyFlags & 4) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 6) != 0) {
            ImageBinders.loadFrescoImage(this.avatarImage, avatar);
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.shopAgeText, shopAge);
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
            dirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * Index 0 is the root row, 1 the avatar, 2 and 3 the two texts, and 4 the arrow found by id.
     * Only the texts and the arrow go to the base class. Clearing the tags removes the markers
     * used to find the views.
     */
    private RvIvShopInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarImage = (SimpleDraweeView) bindings[1];
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.shopAgeText.setTag(null);
        setRootTag(root);
        this.clickListener = new ItemClickListener(this, 1);
        invalidateAll();
    }

    public void setListener(Presenter listener) {
        this.adapterListener = listener;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setSupplier(SupplierItem supplier) {
        this.supplier = supplier;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * The supplier is passed even when it is null. With no listener set, the tap is dropped.
     */
    @Override
    public final void onItemClick(int callbackId, View view) {
        final Presenter listener = this.adapterListener;
        final SupplierItem supplier = this.supplier;
        if (listener != null) {
            listener.onItemClick(view, supplier);
        }
    }

    /**
     * No observable fields are watched, so there is never a change to handle here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
