package com.norvador.jlbsales.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a goods item row; item and presenter are left for subclasses to set.
 */
public abstract class GoodsItemBaseBinding extends ViewDataBinding {
    public final android.widget.ImageView coverImage;
    public final com.assionhonty.lib.assninegridview.AssNineGridView imageGrid;
    public final android.widget.RelativeLayout cardView;
    public final android.widget.TextView nameText;
    public final android.widget.TextView priceText;
    public final android.widget.TextView stockText;
    public final android.widget.TextView tagText;
    protected com.norvador.jlbsales.ui.item.GoodsSelectItem item;
    protected com.lorrivex.sunflower.uniqueadapter.library.Presenter presenter;

    /**
     * The parameter order differs from the field order; subclasses pass bindings-array entries in
     * exactly this order.
     */
    protected GoodsItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView nameText
        , android.widget.RelativeLayout cardView
        , android.widget.ImageView coverImage
        , com.assionhonty.lib.assninegridview.AssNineGridView imageGrid
        , android.widget.TextView priceText
        , android.widget.TextView stockText
        , android.widget.TextView tagText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.nameText = nameText;
            this.cardView = cardView;
            this.coverImage = coverImage;
            this.imageGrid = imageGrid;
            this.priceText = priceText;
            this.stockText = stockText;
            this.tagText = tagText;
    }

}
