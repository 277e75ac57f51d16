/*
 * Keeps the submit text's background in step with an ObservableBoolean. setFlag stores the flag,
 * observes it in slot 0 and sets dirty bit 0x1, and later changes to the flag set the same bit
 * through onFieldChange. Each executeBindings call takes and clears the bits under the instance
 * lock. On bit 0x1 or 0x2 it then reads the flag and applies one of two drawables.
 */
package com.norvador.jlbsales.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.norvador.jlbsales.R;
import com.solnorio.android.tabbar.TitleToolbar;

/**
 * Binding for the want-buy form; the observable flag picks the submit text's background, enabled
 * or disabled.
 */
public class AcWantBuyUpdateBindingImpl extends AcWantBuyUpdateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 9 come from these ids and slot 0 is the root. Slot 1, the submit text, has no
        // id entry here, so mapBindings places it from its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.brand_label, 3);
        sViewsWithIds.put(R.id.brand_input, 4);
        sViewsWithIds.put(R.id.name_label, 5);
        sViewsWithIds.put(R.id.name_input, 6);
        sViewsWithIds.put(R.id.desc_label, 7);
        sViewsWithIds.put(R.id.desc_input, 8);
        sViewsWithIds.put(R.id.form_divider, 9);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Bit 0x1 marks the flag dirty and 0x2 requests a full rebind.
     */
    private long mDirtyFlags = -1L;

    public AcWantBuyUpdateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AcWantBuyUpdateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot, index 0, for the flag.
        super(bindingComponent, root, 1
            , (View) bindings[9]
            , (EditText) bindings[4]
            , (EditText) bindings[8]
            , (EditText) bindings[6]
            , (TitleToolbar) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            );
        this.submitText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with bit 0x2 so the background is set once even if setFlag is never called.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
        // Only id 16 is accepted; any other id returns false and changes nothing.
        if (16 == variableId) {
            setFlag((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public void setFlag(@Nullable ObservableBoolean flag) {
        // Moves the slot 0 observer from any earlier flag to this one, so a replaced flag stops
        // marking this binding dirty; a null flag leaves the slot without an observer.
        updateRegistration(0, flag);
        this.enabledFlag = flag;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFlagChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onFlagChange(ObservableBoolean flag, int fieldId) {
        // Field id 0 is the whole-object change that ObservableBoolean.set sends, so
        // flag.set(true) lands here, sets bit 0x1 and returns true, which makes the library
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step means a change that arrives during
            // this pass sets new bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean flag = this.enabledFlag;
        boolean flagValue = false;
        Drawable submitBackground = null;

        // A null flag reads as false, so the submit text starts disabled.
        if ((dirtyFlags & 0x3L) != 0) {
            if (flag != null) {
                flagValue = flag.get();
            }
            // Example: after flag.set(true), flagValue is true and btn_use is chosen; after
            // flag.set(false), btn_use_disabled is chosen.
            submitBackground = getDrawableFromResource(this.submitText, flagValue ? R.drawable.btn_use : R.drawable.btn_use_disabled);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapter.setBackground(this.submitText, submitBackground);
        }
    }
}
