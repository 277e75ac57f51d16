/*
 * Fills one guide page: the image comes from the page's URL, and the submit button's text and
 * visibility come from its button text and last-page flag. setGuider marks bit 0x1 and
 * invalidateAll bit 0x2; executeBindings clears both and redraws all three whenever either bit is
 * set, reading nothing from a null page.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norvador.jlbsales.briefing.guider.GuidePage;
import com.norvador.jlbsales.binding.ImageBinders;
import com.norvador.jlbsales.binding.VisibilityBinders;

public class VpGuideItemViewBindingImpl extends VpGuideItemViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts fully dirty; the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView guiderImage;

    public VpGuideItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VpGuideItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            );
        this.submitButton.setTag(null);
        // There are three binding slots: 0 is the root layout, 1 the image and 2 the button handed
        // to the base class.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.guiderImage = (ImageView) bindings[1];
        this.guiderImage.setTag(null);
        setRootTag(root);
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
          // Only id 3 is accepted, matching the notifyPropertyChanged call in setGuider; any other
          // id returns false.
          if (3 == variableId) {
            setGuider((GuidePage) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public void setGuider(@Nullable GuidePage Guider) {
        this.guider = Guider;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a concurrent setGuider marks them
        // again for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GuidePage guider = this.guider;
        // field Guider.lastPage
        boolean guiderLastPage = false;
        // field Guider.imageUrl
        String guiderImageUrl = null;
        // field Guider != null
        boolean hasGuider = false;
        // field Guider.buttonText
        String guiderButtonText = null;

        // With a null page, the text and URL stay null and lastPage stays false. The binders below
        // are still called with those defaults rather than skipped.
        if ((dirtyFlags & 0x3L) != 0) {
                // read Guider != null
                hasGuider = (guider) != (null);
                if (hasGuider) {
                    // read Guider.buttonText
                    guiderButtonText = guider.buttonText;
                    // read Guider.imageUrl
                    guiderImageUrl = guider.imageUrl;
                    // read Guider.lastPage
                    guiderLastPage = guider.lastPage;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.submitButton, guiderButtonText);
            VisibilityBinders.setVisibleIf(this.submitButton, guiderLastPage);
            ImageBinders.loadImage(this.guiderImage, guiderImageUrl);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so a field change never forces a rebind.
        return false;
    }
}
