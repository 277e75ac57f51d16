/*
 * Abstract base binding for a list layout; its constructor receives four views but passes only the
 * component, root and field count upward.
 */
package com.norvador.jlbsales.databinding;

public abstract class FrgWantBuyListBinding extends androidx.databinding.ViewDataBinding {
    protected FrgWantBuyListBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.view.View divider
        , androidx.recyclerview.widget.RecyclerView listView
        , com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.TextView postText) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
