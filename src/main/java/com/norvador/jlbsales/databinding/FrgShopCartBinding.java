/*
 * Abstract data-binding base for a shopping cart layout. The constructor keeps seven of its ten
 * views in final public fields: the list, the refresh container, the empty state, and the total,
 * select-all and settle texts. A subclass supplies the selected flag through bindSelected.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public abstract class FrgShopCartBinding extends ViewDataBinding {
    public final android.widget.LinearLayout emptyLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    public final android.widget.TextView totalText;
    public final android.widget.TextView selectAll;
    public final android.widget.TextView emptyText;
    public final android.widget.TextView settleText;
    /**
     * Unlike the flags in the other bindings here, this field carries no Bindable annotation.
     */
    protected ObservableBoolean selected;

    /**
     * The back image, delete text and divider are required in their positions but are not stored,
     * so callers cannot reach them through this binding.
     */
    protected FrgShopCartBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backImgView
        , android.widget.LinearLayout emptyLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.TextView totalText
        , android.widget.TextView selectAll
        , android.widget.TextView emptyText
        , android.widget.TextView settleText
        , android.widget.TextView deleteText
        , android.view.View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.emptyLayout = emptyLayout;
            this.recyclerView = recyclerView;
            this.refreshLayout = refreshLayout;
            this.totalText = totalText;
            this.selectAll = selectAll;
            this.emptyText = emptyText;
            this.settleText = settleText;
    }
    public abstract void bindSelected(ObservableBoolean selected);

}
