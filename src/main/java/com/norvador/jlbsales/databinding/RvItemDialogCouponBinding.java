/*
 * Declares the public views of the coupon-select row binding and its two protected variables, a
 * CouponSelectItem and a Presenter. The implementation's setters fill these variables, and its
 * executeBindings and click handler read them. The views are public and final, so code holding the
 * binding can reach them directly.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.norvador.jlbsales.ui.item.CouponSelectItem;

public abstract class RvItemDialogCouponBinding extends ViewDataBinding {

    protected RvItemDialogCouponBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView statusIcon
            , View separator
            , TextView priceText
            , TextView descText
            , TextView useText) {
        super(bindingComponent, root, localFieldCount);
        this.statusIcon = statusIcon;
        this.priceText = priceText;
        this.descText = descText;
        this.useText = useText;
    }

    public final ImageView statusIcon;

    public final TextView priceText;

    public final TextView descText;

    public final TextView useText;

    protected CouponSelectItem mCouponItem;

    protected Presenter mClickHandler;

}
