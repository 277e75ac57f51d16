/*
 * Binds the shopping cart screen's views to one observable flag. bindSelected stores the
 * ObservableBoolean and registers it as local field 0, so a set() on it arrives through
 * onFieldChange and onSelectedChange, which mark bit 0x1 and ask for a rebind. executeBindings
 * then snapshots the dirty bits, reads the flag and gives selectAll one of two start drawables.
 * Bit 0x2 is the full rebind written by invalidateAll.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.norvador.jlbsales.R;

/**
 * Shopping cart binding; "selected" swaps the drawable on selectAll.
 */
public class FrgShopCartBindingImpl extends FrgShopCartBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to indexes in the bindings array; indexes 0 and 1 are absent, so those two
     * views are found through their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.backImgView, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.emptyText, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.totalText, 7);
        sViewsWithIds.put(R.id.payText, 8);
        sViewsWithIds.put(R.id.dividerLayout, 9);
        sViewsWithIds.put(R.id.checkAllText, 10);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // fields
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the tree under root and fills an 11-slot array by these indexes and by
     * tag, and the private constructor then casts each slot.
     */
    public FrgShopCartBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 10 is selected; any other id returns false so the caller knows this layout
        // has no such variable.
        if (10 == variableId) {
            bindSelected((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
            }
            return variableSet;
                }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        android.graphics.drawable.Drawable selectAllDrawable = null;
        ObservableBoolean selected = this.selected;
        boolean selectedValue = false;

        // Snapshot and clear under the lock: a change that lands during binding sets fresh bits
        // and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Mask 3 covers the selected bit 0x1 and the full rebind bit 0x2.
        if ((dirtyFlags & 3) != 0) {

                if (selected != null) {
                    // read selected.get()
                    selectedValue = selected.get();
                }

            // Bits 0x8 and 0x4 only mark, in the local copy, which branch was taken.
            if((dirtyFlags & 3) != 0) {
                if(selectedValue) {
                        dirtyFlags |= 8L;
                }
                else {
                        dirtyFlags |= 4L;
                }
            }


            // Picks one of two drawable resources according to selectedValue, so the image
            // follows the flag even when it is null (read as false).
            selectAllDrawable = ((selectedValue) ? getDrawableFromResource(selectAll, R.drawable.ic_check_selected) : getDrawableFromResource(selectAll, R.drawable.ic_check_normal));
        }
        // Example: after bindSelected the flags are 0x1, and 0x1 & 3 is nonzero, so the drawable
        // is applied.
        if ((dirtyFlags & 3) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.selectAll, selectAllDrawable);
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
            // Replaces any pending bits with 0x2, which on its own satisfies the mask in
            // executeBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    private  FrgShopCartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings){
        // Local field count 1 reserves slot 0 for the selected observable.
        super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.view.View) bindings[6]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // selectAll is a tagged view; its tag is cleared after mapping.
        this.selectAll.setTag(null);
        // setRootTag stores this binding on the root view; invalidateAll then schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void bindSelected(ObservableBoolean selected) {
        // Moves the listener from any earlier observable to this one, or to none when null, so
        // that changes reach onFieldChange under local id 0.
        updateRegistration(0, selected);
        this.selected = selected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSelectedChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onSelectedChange(ObservableBoolean selected, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole observable changed, which is how a set() on
            // ObservableBoolean notifies; returning true makes the base class schedule a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

}
