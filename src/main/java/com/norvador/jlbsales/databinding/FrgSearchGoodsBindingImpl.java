/*
 * Toggles view visibility in a search layout from two ObservableBoolean values, loading and empty.
 * Each bind method registers its observable in its own slot, stores it, sets its dirty bit and
 * requests a rebind. Later set calls on either observable reach onFieldChange, which sets the same
 * bit. executeBindings takes and clears the bits, reads only the dirty observables and updates
 * only the views tied to them; invalidateAll sets a bit that both masks share.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.VisibilityBinders;

public class FrgSearchGoodsBindingImpl extends FrgSearchGoodsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 5 to 8 are found by id. Slots 0 to 4 come from the layout's binding tags, with
        // slot 0 being the root.
        sViewsWithIds.put(R.id.backImgView, 5);
        sViewsWithIds.put(R.id.addButton, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.tagSpaceText, 8);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout historyLayout;
    private final android.widget.LinearLayout searchLayout;
    private final android.widget.TextView resultText;

    // fields
    private long mDirtyFlags = -1L;

    public FrgSearchGoodsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The nine slots are the root, four tagged views and four views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 8 selects empty and id 7 selects loading, matching the ids the bind methods notify;
        // any other id returns false.
        if (8 == variableId) {
            bindEmpty((ObservableBoolean) variable);
        }
        else if (7 == variableId) {
            bindLoading((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
            }
            return variableSet;
                }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting the flags together under the lock means a change made during the
        // pass schedules a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean loading = this.loading;
        ObservableBoolean empty = this.empty;
        boolean notEmpty = false;
        boolean loadingValue = false;
        boolean emptyValue = false;

        // Mask 7 covers loading (1), empty (2) and invalidateAll (4). For example, a loading
        // change alone gives flags 1, which passes mask 5 but not mask 6, so only historyLayout is
        // touched below.
        if ((dirtyFlags & 7) != 0) {


            if ((dirtyFlags & 5) != 0) {

                    // A null observable leaves loadingValue false, which hides historyLayout.
                    if (loading != null) {
                        // read loading.get()
                        loadingValue = loading.get();
                    }
            }
            // Mask 6 does the same for empty; a null observable counts as false, so notEmpty
            // becomes true and resultText shows.
            if ((dirtyFlags & 6) != 0) {

                    if (empty != null) {
                        // read empty.get()
                        emptyValue = empty.get();
                    }

                        // read !empty.get()
                notEmpty = !emptyValue;
            }
        }
        // clearButton and tagLayout show when empty is true, and resultText shows in the opposite
        // case.
        if ((dirtyFlags & 6) != 0) {
            VisibilityBinders.setVisibleIf(this.clearButton, emptyValue);
            VisibilityBinders.setVisibleIf(this.resultText, notEmpty);
            VisibilityBinders.setVisibleIf(this.tagLayout, emptyValue);
        }
        if ((dirtyFlags & 5) != 0) {
            // The whole historyLayout shows only while loading is true.
            VisibilityBinders.setVisibleIf(this.historyLayout, loadingValue);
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
            // 4 is in both mask 5 and mask 6, so the next pass rereads both observables.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    private  FrgSearchGoodsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings){
        // The 2 is the number of observable slots, used by updateRegistration with ids 0 and 1.
        super(bindingComponent, root, 2
        , (android.widget.EditText) bindings[6]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (com.zhy.view.flowlayout.TagFlowLayout) bindings[4]
        , (android.widget.TextView) bindings[8]


        );
        // Clears the binding tags on the root and on the four views this binding writes.
        this.clearButton.setTag(null);
        this.searchLayout = (android.widget.LinearLayout) bindings[0];
        this.searchLayout.setTag(null);
        this.historyLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.historyLayout.setTag(null);
        this.resultText = (android.widget.TextView) bindings[3];
        this.resultText.setTag(null);
        this.tagLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void bindEmpty(ObservableBoolean empty) {
        // Registering in slot 1 moves the change listener from the old observable to the new one,
        // so later empty.set calls reach onFieldChange; a null value just removes the listener.
        updateRegistration(1, empty);
        this.empty = empty;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void bindLoading(ObservableBoolean loading) {
        // Works the same way for loading, in slot 0.
        updateRegistration(0, loading);
        this.loading = loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number given to updateRegistration picks the handler here: 0 for loading and 1
        // for empty.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onEmptyChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onLoadingChanged(ObservableBoolean loading, int fieldId) {
        // ObservableBoolean reports a set with field id 0. Returning true makes the base class
        // request a rebind with bit 0x1 already set.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onEmptyChanged(ObservableBoolean empty, int fieldId) {
        // Works like the loading handler but sets bit 0x2, so only the views driven by empty
        // update.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

}
