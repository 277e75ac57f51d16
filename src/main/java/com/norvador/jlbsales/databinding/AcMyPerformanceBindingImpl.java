/*
 * bindSelected stores the observable, registers it as observed field 0 and sets dirty bit 0. A
 * change inside that observable arrives through onFieldChange and sets the same bit, while
 * invalidateAll sets bit 1. executeBindings takes and clears the flags under the lock and, when
 * either bit is set, reads the boolean and applies it to emptyLayout.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.VisibilityBinders;

/**
 * Data binding for the my-performance screen; the only bound variable is the observable "selected"
 * flag, which drives emptyLayout visibility.
 */
public class AcMyPerformanceBindingImpl extends AcMyPerformanceBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 2 to 12 come from this id table; slot 0 is the root, and slot 1, emptyLayout, has
        // no entry here.
        sViewsWithIds.put(R.id.toolbarView, 2);
        sViewsWithIds.put(R.id.prevImgView, 3);
        sViewsWithIds.put(R.id.dateText, 4);
        sViewsWithIds.put(R.id.nextImgView, 5);
        sViewsWithIds.put(R.id.prevMonthText, 6);
        sViewsWithIds.put(R.id.dateLayout, 7);
        sViewsWithIds.put(R.id.currentMonthText, 8);
        sViewsWithIds.put(R.id.nextMonthText, 9);
        sViewsWithIds.put(R.id.recyclerView, 10);
        sViewsWithIds.put(R.id.summaryView, 11);
        sViewsWithIds.put(R.id.creditsText, 12);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    // fields
    private long mDirtyFlags = -1L;

    public AcMyPerformanceBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 5 is the same id that bindSelected reports through notifyPropertyChanged; any other id
        // is left unhandled and returns false.
        if (5 == variableId) {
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
        synchronized(this) {
            // Copying and clearing under the lock means a change that lands while bindings run
            // sets its bit again and is kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selectedValue = false;
        ObservableBoolean selected = this.selected;

        // Mask 3 covers bit 0, from bindSelected or onSelectedChange, and bit 1, from
        // invalidateAll. For example, the flags are 2 after the constructor, and 2 & 3 = 2, so the
        // view is bound once at start.
        if ((dirtyFlags & 3) != 0) {
            // With no observable set, selectedValue stays false, and that false is still passed
            // on.
            if (selected != null) {
                // read selected.get()
                selectedValue = selected.get();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            VisibilityBinders.setVisibleIf(this.emptyLayout, selectedValue);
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
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    private  AcMyPerformanceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings){
        // The 1 is the local field count, matching the single observed field that bindSelected
        // registers at index 0.
        super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.ImageView) bindings[11]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (android.widget.LinearLayout) bindings[7]
        , (com.solnorio.android.tabbar.TitleToolbar) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]


        );
        // emptyLayout fills slot 1, which the id table does not list; its tag is cleared here once
        // the lookup is done.
        this.emptyLayout.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void bindSelected(ObservableBoolean selected) {
        // Index 0 here must match case 0 in onFieldChange, which routes changes of this observable
        // to onSelectedChange.
        updateRegistration(0, selected);
        this.selected = selected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
            // fieldId 0 means the whole observable changed, which is what ObservableBoolean
            // reports on set; returning true tells the base class that a rebind is needed.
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
