/*
 * Concrete binding for a payment result layout with no variables. mapBindings fills eight slots
 * from the root using the id table, the private constructor hands slots 1 to 7 to the base class,
 * and the root LinearLayout stays in slot 0. The only state is a dirty flag that invalidateAll
 * sets to 1 and executeBindings resets to 0.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvador.jlbsales.R;

public class AcPaySuccessBindingImpl extends AcPaySuccessBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id's slot is its index in the array from mapBindings, which is sized 8 to hold slot
        // 0 for the root plus these seven.
        sViewsWithIds.put(R.id.toolbarView, 1);
        sViewsWithIds.put(R.id.logoView, 2);
        sViewsWithIds.put(R.id.qrcodeFlagText, 3);
        sViewsWithIds.put(R.id.orderSummaryDivider, 4);
        sViewsWithIds.put(R.id.flagText, 5);
        sViewsWithIds.put(R.id.amountText, 6);
        sViewsWithIds.put(R.id.closeImgView, 7);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    // fields
    private long mDirtyFlags = -1L;

    public AcPaySuccessBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for every variable id, even though none is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // nothing is bound here; only the dirty flags are cleared
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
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

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private  AcPaySuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings){
        // Casts follow the base constructor's parameter order, not slot order; for example, slot
        // 7, closeImgView, is passed first as an ImageView.
        super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[2]
        , (com.solnorio.android.tabbar.TitleToolbar) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
