package com.norvador.jlbsales.binding2;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Base for a pull-to-refresh list layout; the recycler view is passed to the constructor but not
 * kept in any field here.
 */
public abstract class RefreshListBinding2 extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    protected RefreshListBinding2(Object bindingComponent, android.view.View root, int localLayoutId
      , androidx.recyclerview.widget.RecyclerView recyclerView
      , SmartRefreshLayout refreshLayout
    ) {
        super(bindingComponent, root, localLayoutId
        );
        this.refreshLayout = refreshLayout;
    }




}
