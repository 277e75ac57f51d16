/*
 * Base type for the guide-page item binding: exposes the submit button and the GuidePage variable,
 * and inflates the vp_guide_item_view layout through data binding.
 */
package com.norvador.jlbsales.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.guider.GuidePage;

public abstract class VpGuideItemViewBinding extends ViewDataBinding {

    public final Button submitButton;
    protected GuidePage guider;

    protected VpGuideItemViewBinding(Object bindingComponent, View view, int localFieldId, Button submitButton) {
        super(bindingComponent, view, localFieldId);
        this.submitButton = submitButton;
    }

    /**
     * Abstract so callers can set the page through the base type; the implementation marks it
     * dirty and requests a rebind.
     */
    public abstract void setGuider(@Nullable GuidePage guider);

    public static VpGuideItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent, then hands off to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VpGuideItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on the binding generated for this layout being of this type.
        return (VpGuideItemViewBinding) inflateInternal(inflater, R.layout.vp_guide_item_view, root, attachToRoot, bindingComponent);
    }
}
