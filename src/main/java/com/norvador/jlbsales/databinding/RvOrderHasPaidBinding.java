package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.norvador.jlbsales.ui.item.OrderItem;

/**
 * Base for an order summary row: the row, its goods images and its texts. The header divider is
 * accepted but not stored.
 */
public abstract class RvOrderHasPaidBinding extends ViewDataBinding {

    public final View goodsCover;
    public final ConstraintLayout contentLayout;
    public final RecyclerView recyclerView;
    public final TextView amountText;
    public final TextView addressText;
    public final TextView nameText;
    public final TextView phoneText;
    public final TextView statusText;
    /**
     * Read by the subclass's click callbacks; a null adapter makes clicks do nothing.
     */
    protected Presenter adapter;
    /**
     * Set through the subclass's setOrder and read both when binding and when a click happens.
     */
    protected OrderItem listData;

    /**
     * headerDivider is not stored. The parameter order must match the order of the casts in the
     * subclass constructor.
     */
    protected RvOrderHasPaidBinding(Object bindingComponent, View root, int localFieldCount
            , View headerDivider, View goodsCover, ConstraintLayout contentLayout, RecyclerView recyclerView
            , TextView amountText, TextView addressText, TextView nameText, TextView phoneText
            , TextView statusText) {
        super(bindingComponent, root, localFieldCount);
        this.goodsCover = goodsCover;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.amountText = amountText;
        this.addressText = addressText;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.statusText = statusText;
    }
}
