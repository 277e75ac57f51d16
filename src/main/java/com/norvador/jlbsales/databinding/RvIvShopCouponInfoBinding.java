/*
 * Declares the two clickable coupon halves that a subclass exposes, along with the ShopCouponItem
 * and Presenter variables it binds from and routes clicks to.
 */
package com.norvador.jlbsales.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class RvIvShopCouponInfoBinding extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final android.widget.RelativeLayout leftLayout;
    @NonNull
    public final android.widget.RelativeLayout rightLayout;
    // variables
    @Nullable
    protected com.norvador.jlbsales.ui.item.ShopCouponItem viewModel;
    @Nullable
    protected com.lorrivex.sunflower.uniqueadapter.library.Presenter adapter;
    /**
     * The left layout is passed before the right. A subclass that swaps them still compiles but
     * attaches each listener to the wrong half.
     */
    protected RvIvShopCouponInfoBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.RelativeLayout leftLayout
        , android.widget.RelativeLayout rightLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }
}
