/*
 * Locates the test form's views through an id table and hands them to the base in a fixed slot
 * order, then does no binding work. There are no variables and no observers, and a bind pass only
 * clears the pending bit.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvador.jlbsales.R;

/**
 * Binding with no variables for the test form: every view is found by id. Each action text
 * carries the id of the input it acts on (R.id.passwordInput, confirmInput, phoneInput), which is
 * what the screen's click switch tests; the inputs themselves have their own ids.
 */
public class ActTestAppBindingImpl extends ActTestAppBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and slots 1 to 7 come from this table. Slots 2, 4 and 6 become the
        // three inputs, and slots 3, 5 and 7 become openUriText, openWebText and checkTokenText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.test_title_text, 1);
        sViewsWithIds.put(R.id.uri_input, 2);
        sViewsWithIds.put(R.id.passwordInput, 3);
        sViewsWithIds.put(R.id.web_url_input, 4);
        sViewsWithIds.put(R.id.confirmInput, 5);
        sViewsWithIds.put(R.id.token_input, 6);
        sViewsWithIds.put(R.id.phoneInput, 7);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ActTestAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots hold the root plus the seven id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActTestAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observer slots, as no variable is declared.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (EditText) bindings[2]
            , (TextView) bindings[3]
            , (EditText) bindings[4]
            , (TextView) bindings[5]
            , (EditText) bindings[6]
            , (TextView) bindings[7]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared, because the other views were located by id rather than
        // by binding tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
        // Returns true for every id while keeping nothing.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
