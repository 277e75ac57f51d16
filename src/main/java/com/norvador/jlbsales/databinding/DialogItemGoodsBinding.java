/*
 * Abstract base for a cart line shown in a dialog. It exposes the image, the container and three
 * text views, and holds the CartItemEditItem that the subclass binds.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.norvador.jlbsales.ui.item.CartItemEditItem;

public abstract class DialogItemGoodsBinding extends ViewDataBinding {

    public final ImageView image;
    public final ConstraintLayout container;
    public final TextView titleText;
    public final TextView countText;
    public final TextView priceText;

    protected CartItemEditItem cartItem;

    /**
     * The third argument is passed to the base as its count of observer slots.
     */
    protected DialogItemGoodsBinding(Object bindingComponent, View view, int localFieldId, ImageView image, ConstraintLayout container, TextView titleText, TextView countText, TextView priceText) {
        super(bindingComponent, view, localFieldId);
        this.image = image;
        this.container = container;
        this.titleText = titleText;
        this.countText = countText;
        this.priceText = priceText;
    }
}
