package com.norvador.jlbsales.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the pay-success layout; only actionText and titleText are exposed, and the other views
 * are accepted but not kept.
 */
public abstract class AcPaySuccessBinding extends ViewDataBinding {
    public final android.widget.TextView actionText;
    public final android.widget.TextView titleText;

    protected AcPaySuccessBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView closeImgView
        , android.widget.ImageView logoView
        , com.solnorio.android.tabbar.TitleToolbar toolbarView
        , android.widget.TextView actionText
        , android.widget.TextView qrcodeFlagText
        , android.widget.TextView orderSummaryDivider
        , android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.actionText = actionText;
            this.titleText = titleText;
    }
}
