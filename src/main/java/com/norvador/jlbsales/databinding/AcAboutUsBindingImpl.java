/*
 * Binds firstLine and secondLine into versionText by formatting about_us_version_format with
 * secondLine as the first argument and firstLine as the second. Each setter sets its own dirty
 * bit, notifies listeners of the change and requests a rebind. executeBindings takes the bits and
 * clears them under a lock, then rewrites the text when any bit is set, including the bit that
 * invalidateAll sets. No observable fields are tracked, so onFieldChange never reports a change.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norvador.jlbsales.R;

/**
 * Shows two strings combined into versionText through one formatted string resource.
 */
public class AcAboutUsBindingImpl extends AcAboutUsBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These eight views are found by id. Slot 0 (the root) and slot 1 (versionText) are
        // mapped from binding tags instead.
        sViewsWithIds.put(R.id.address_edit_layout, 2);
        sViewsWithIds.put(R.id.right_arrow_img, 3);
        sViewsWithIds.put(R.id.subtitle_text, 4);
        sViewsWithIds.put(R.id.label_text1, 5);
        sViewsWithIds.put(R.id.first_text, 6);
        sViewsWithIds.put(R.id.label_text2, 7);
        sViewsWithIds.put(R.id.second_text, 8);
        sViewsWithIds.put(R.id.right_img, 9);
    }

    private final ConstraintLayout mRootLayout;
    private long mDirtyFlags;

    {
        // Starts with every bit set, and the constructor's invalidateAll then narrows the value to
        // 0x4.
        mDirtyFlags = -1L;
    }

    public AcAboutUsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 10-slot array: the root view, the tagged versionText, and the eight
        // views mapped by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private AcAboutUsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 means no observable fields. The slots are passed in the base
        // constructor's parameter order, so for example slot 8 becomes iconImage and slot 1
        // becomes versionText.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[2]
                , (ImageView) bindings[8]
                , (ImageView) bindings[9]
                , (ImageView) bindings[6]
                , (ImageView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[4]);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // The binding tags have served their purpose in mapBindings and are cleared from both
        // views.
        this.mRootLayout.setTag(null);
        this.versionText.setTag(null);
        // Stores this binding on the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 9 and 4 are firstLine and secondLine in the app's BR. Any other id returns false, which
        // tells the caller the variable was not taken.
        if (9 == variableId) {
            // The cast requires a String or null, and any other type throws ClassCastException.
            setFirstLine((String) variable);
        } else if (4 == variableId) {
            setSecondLine((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
        // The flag is changed under the same lock that executeBindings uses to read and clear the
        // flags.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies property-change callbacks registered on this binding, under the secondLine id
        // 4.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing the flags before the work starts lets a setter that runs meanwhile mark the
            // binding dirty again for the next pass.
            this.mDirtyFlags = 0;
        }
        String firstLine = this.firstLine;
        String secondLine = this.secondLine;
        String formattedText = null;

        // 0x7 covers firstLine (0x1), secondLine (0x2) and invalidateAll (0x4), so a change to
        // either value reformats the whole line. Example: firstLine "b" and secondLine "a" format
        // the resource with the arguments "a", "b".
        if ((dirtyFlags & 0x7L) != 0) {
            formattedText = this.versionText.getResources().getString(R.string.about_us_version_format, secondLine, firstLine);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.versionText, formattedText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the pending bits rather than adding to them; 0x4 alone already passes the
            // 0x7 test in executeBindings.
            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, there is never a field change to react to.
        return false;
    }

}
