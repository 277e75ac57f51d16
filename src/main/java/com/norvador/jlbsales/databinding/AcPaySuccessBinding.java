package com.norvador.jlbsales.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the pay-success layout; only orderText and homeText are exposed, and the other views
 * are accepted but not kept.
 */
public abstract class AcPaySuccessBinding extends ViewDataBinding {
    public final android.widget.TextView orderText;
    public final android.widget.TextView homeText;

    protected AcPaySuccessBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView advertImage
        , android.widget.ImageView logoView
        , com.solnorio.android.tabbar.TitleToolbar toolbarView
        , android.widget.TextView orderText
        , android.widget.TextView titleText
        , android.widget.TextView hintText
        , android.widget.TextView homeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.orderText = orderText;
            this.homeText = homeText;
    }
}
