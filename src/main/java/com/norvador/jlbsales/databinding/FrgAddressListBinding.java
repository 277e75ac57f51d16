/*
 * Base binding for a layout that holds a divider, a list, a refresh layout and a text view. Its
 * constructor keeps none of those views and forwards only the component, the root and the field id
 * to ViewDataBinding.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FrgAddressListBinding extends ViewDataBinding {

    protected FrgAddressListBinding(Object bindingComponent, View view, int localFieldId, View divider, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TextView addText) {
        super(bindingComponent, view, localFieldId);
    }
}
