/*
 * Data binding for an item layout whose only mapped view is its root. Construction maps that root,
 * clears its tag, registers it as the binding root and calls invalidateAll, which marks the
 * binding dirty and requests a rebind. executeBindings then only resets the dirty flag to zero,
 * and hasPendingBindings reads that flag. setVariable routes the presenter, listener and item ids
 * from BR to their setters and returns false for any other id.
 */
package com.lorrivex.sunflower.uniqueadapter.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorrivex.sunflower.uniqueadapter.library.BR;
import com.lorrivex.sunflower.uniqueadapter.library.Item;
import com.lorrivex.sunflower.uniqueadapter.library.Listener;
import com.lorrivex.sunflower.uniqueadapter.library.Presenter;

public class ItemBindingImpl extends ItemBindingBase {

    private final View boundView;

    // includes
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Both null means no included layouts and no child views with ids, so mapBindings fills
        // only the root slot.
        sIncludes = null;
        sViewsWithIds = null;
    }

    // dirty flag
    private long dirtyFlags = -1;

    @Override
    protected void executeBindings() {
        synchronized (this) {
                this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0l;

        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings true until executeBindings clears it;
            // requestRebind runs outside the lock.
            dirtyFlags = 8l;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((Presenter) variable);
        }
        else if (BR.listener == variableId) {
            setListener((Listener) variable);
        }
        else if (BR.item == variableId) {
            setItem((Item) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass is given zero local fields, so no observable field ever reports a change
        // here.
        return false;
    }

    public ItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One binding slot is requested, and the private constructor reads it back as the root
        // view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.boundView = (View) bindings[0];
        this.boundView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setItem(Item item) {}
    public void setPresenter(Presenter presenter) {}
    public void setListener(Listener listener) {}

}
