/*
 * Abstract base binding that holds the goods item for a row showing a single image; its subclass
 * binds from that item.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.norvador.jlbsales.ui.item.GoodsItem;

public abstract class RvConfirmOrderItemImgBinding extends ViewDataBinding {

    protected GoodsItem goods;

    protected RvConfirmOrderItemImgBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
