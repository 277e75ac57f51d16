/*
 * Base binding for a performance row: it exposes the root container view and holds the
 * PerformanceItem that the implementation's setter stores and its executeBindings reads.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.norvador.jlbsales.ui.item.PerformanceItem;

public abstract class RvItemPerformanceBinding extends ViewDataBinding {

    public final LinearLayout container;
    protected PerformanceItem performance;

    protected RvItemPerformanceBinding(Object bindingComponent, View view, int localFieldId, LinearLayout container) {
        super(bindingComponent, view, localFieldId);
        this.container = container;
    }
}
