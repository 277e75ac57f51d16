/*
 * Base binding for a layout with a list and a refresh layout. It exposes only refreshLayout, and
 * the recycler view passed to the constructor is not stored.
 */
package com.norvador.jlbsales.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FrgInvitationCodeListBinding extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    protected FrgInvitationCodeListBinding(Object bindingComponent, android.view.View root, int localLayoutId
      , androidx.recyclerview.widget.RecyclerView recyclerView
      , SmartRefreshLayout refreshLayout
    ) {
        super(bindingComponent, root, localLayoutId
        );
        this.refreshLayout = refreshLayout;
    }




}
