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

    public final View divider;
    public final ConstraintLayout contentLayout;
    public final RecyclerView recyclerView;
    public final TextView headerTitle;
    public final TextView headerSubtitle;
    public final TextView footerText;
    public final TextView hintText;
    public final TextView countText;
    /**
     * Read by the subclass's click callbacks; a null adapter makes clicks do nothing.
     */
    protected Presenter adapter;
    protected OrderItem listData;

    protected RvOrderHasPaidBinding(Object bindingComponent, View root, int localFieldCount
            , View headerDivider, View divider, ConstraintLayout contentLayout, RecyclerView recyclerView
            , TextView headerTitle, TextView headerSubtitle, TextView footerText, TextView hintText
            , TextView countText) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
        this.footerText = footerText;
        this.hintText = hintText;
        this.countText = countText;
    }
}
