/*
 * Binds a three-slot layout that has no variables and no observed fields. Its only state is a
 * dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.solnorio.android.tabbar.TitleToolbar;
import com.norvador.jlbsales.R;

public class AcCommonListBindingImpl extends AcCommonListBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the toolbar and content frame ids to slots 1 and 2; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.fl_content, 2);
    }

    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public AcCommonListBindingImpl(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        default:
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variable id and stores nothing.
        boolean variableSet = true;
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
        synchronized (this) {
            // Marks the single bit so hasPendingBindings reports true until executeBindings runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private AcCommonListBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Zero observed fields, matching the empty switch in onFieldChange.
        super(component, view, 0
                , (FrameLayout) bindings[2]
                , (TitleToolbar) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The constructor ends with invalidateAll, so one binding pass still runs even though it
        // writes nothing.
        setRootTag(view);
        invalidateAll();
    }
}
