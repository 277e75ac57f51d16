/*
 * Maps eighteen view slots of an inflated ConstraintLayout and keeps one text view's background in
 * step with a watched flag. setChecked, or a set call on the flag itself, marks bit 0x1 of
 * dirtyFlags, and invalidateAll marks bit 0x2. executeBindings swaps those bits out under the
 * object's lock and then chooses the drawable. The flag is watched through local field slot 0, so
 * changing it after setChecked also leads to a rebind.
 */
package com.norvador.jlbsales.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.solnorio.android.tabbar.TitleToolbar;
import com.norvador.jlbsales.R;

/**
 * Binding for a layout whose only variable is an ObservableBoolean; the flag chooses which of two
 * drawables becomes the background of submitText.
 */
public class AcAddressUpdateBindingImpl extends AcAddressUpdateBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slot in the bindings array handed to the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.tv_detail_label, 3);
        sViewsWithIds.put(R.id.et_receiver, 4);
        sViewsWithIds.put(R.id.tv_region_label, 5);
        sViewsWithIds.put(R.id.et_phone, 6);
        sViewsWithIds.put(R.id.tv_receiver_label, 7);
        sViewsWithIds.put(R.id.label_text1, 8);
        sViewsWithIds.put(R.id.iv_arrow, 9);
        sViewsWithIds.put(R.id.view_line2, 10);
        sViewsWithIds.put(R.id.tv_phone_label, 11);
        sViewsWithIds.put(R.id.et_detail, 12);
        sViewsWithIds.put(R.id.view_line1, 13);
        sViewsWithIds.put(R.id.tv_default_label, 14);
        sViewsWithIds.put(R.id.tv_tips, 15);
        sViewsWithIds.put(R.id.switch_default, 16);
        sViewsWithIds.put(R.id.content_divider, 17);
    }

    private final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows the value to 0x2.
     */
    private long dirtyFlags = -1L;

    public AcAddressUpdateBindingImpl(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 18, sIncludes, sViewsWithIds));
    }

    @Override
    public void setChecked(ObservableBoolean checked) {
        // Slot 0 must match the case in onFieldChange; registering a new flag replaces the one
        // watched before.
        updateRegistration(0, checked);
        this.mChecked = checked;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0:
            return onToggleChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onToggleChanged(ObservableBoolean toggle, int fieldId) {
        // Field id 0 is the whole-object change that ObservableBoolean.set reports; any other id
        // leaves the flags untouched and returns false.
        switch (fieldId) {
        case 0:
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags inside the lock means a change that arrives during binding
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean toggleChecked = false;
        Drawable submitBackground = null;
        ObservableBoolean toggle = mChecked;

        // Mask 0x3 covers a flag change (0x1) and invalidateAll (0x2). For example, right after
        // construction the flags are 0x2, so the flag is read and a background is applied.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null flag leaves toggleChecked false, which selects btn_use_disabled.
            if (toggle != null) {
                toggleChecked = toggle.get();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (toggleChecked) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            submitBackground = getDrawableFromResource(submitText, toggleChecked ? R.drawable.btn_use : R.drawable.btn_use_disabled);
        }

        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapter.setBackground(this.submitText, submitBackground);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (12 == variableId) {
            setChecked((ObservableBoolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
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
        // Assigns rather than ORs; 0x2 alone already meets every mask that executeBindings tests.
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private AcAddressUpdateBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Positions in bindings must line up with the base constructor's parameter order; slot 1
        // becomes submitText. Local field count 1 reserves the slot used for the flag.
        super(component, view, 1
                , (View) bindings[17]
                , (EditText) bindings[12]
                , (EditText) bindings[6]
                , (EditText) bindings[4]
                , (ImageView) bindings[9]
                , (Switch) bindings[16]
                , (TitleToolbar) bindings[2]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[11]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[14]
                , (TextView) bindings[15]
                , (View) bindings[13]
                , (View) bindings[10]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings read, then setRootTag ties the root view to this
        // binding.
        this.rootLayout.setTag(null);
        this.submitText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
