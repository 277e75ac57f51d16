package com.norvador.jlbsales.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.norvador.jlbsales.ui.item.GoodsItem;

/**
 * Holds the goods item whose first image the subclass renders.
 */
public abstract class GoodsImageBaseBinding extends ViewDataBinding {

    protected GoodsItem goods;

    protected GoodsImageBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
