/*
 * Declares the view handles and variables for a goods row binding. It holds seven views that a
 * subclass passes in and exposes publicly, plus a GoodsSelectItem and a Presenter that the
 * subclass binds from and dispatches clicks to.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a goods item row; viewModel and adapter are left for subclasses to set.
 */
public abstract class RvIvGoodsInfoBinding extends ViewDataBinding {
    /**
     * These public final fields are assigned once in the constructor, so callers reach each view
     * directly without a lookup.
     */
    public final android.widget.ImageView priceTipImage;
    public final com.assionhonty.lib.assninegridview.AssNineGridView imageGrid;
    public final android.widget.RelativeLayout optionLayout;
    public final android.widget.TextView supplierText;
    public final android.widget.TextView primaryButton;
    public final android.widget.TextView secondaryButton;
    public final android.widget.TextView specialPriceText;
    protected com.norvador.jlbsales.ui.item.GoodsSelectItem viewModel;
    protected com.lorrivex.sunflower.uniqueadapter.library.Presenter adapter;

    /**
     * The parameters come in a different order from the field declarations. A subclass that swaps
     * two TextView arguments still compiles but binds the wrong views.
     */
    protected RvIvGoodsInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView supplierText
        , android.widget.RelativeLayout optionLayout
        , android.widget.ImageView priceTipImage
        , com.assionhonty.lib.assninegridview.AssNineGridView imageGrid
        , android.widget.TextView primaryButton
        , android.widget.TextView secondaryButton
        , android.widget.TextView specialPriceText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.supplierText = supplierText;
            this.optionLayout = optionLayout;
            this.priceTipImage = priceTipImage;
            this.imageGrid = imageGrid;
            this.primaryButton = primaryButton;
            this.secondaryButton = secondaryButton;
            this.specialPriceText = specialPriceText;
    }

}
