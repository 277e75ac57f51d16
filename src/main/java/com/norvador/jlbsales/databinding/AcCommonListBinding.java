/*
 * Abstract binding for a layout with a content frame and a title toolbar. It passes only the
 * component, root and field count on to ViewDataBinding and stores neither view.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.solnorio.android.tabbar.TitleToolbar;

public abstract class AcCommonListBinding extends ViewDataBinding {

    protected AcCommonListBinding(Object bindingComponent, View view, int localFieldId, FrameLayout contentView, TitleToolbar titleToolbar) {
        super(bindingComponent, view, localFieldId);
    }
}
