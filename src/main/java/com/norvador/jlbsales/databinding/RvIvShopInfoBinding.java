package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.norvador.jlbsales.ui.item.SupplierItem;

/**
 * Base for a supplier list row. The arrow image parameter is accepted but not stored; the
 * subclass keeps its own typed avatar reference.
 */
public abstract class RvIvShopInfoBinding extends ViewDataBinding {

    public final TextView nameText;
    public final TextView shopAgeText;
    /**
     * supplier and adapterListener are written only by the subclass setters. They are read during
     * binding or when the row is tapped.
     */
    protected SupplierItem supplier;
    protected Presenter adapterListener;

    protected RvIvShopInfoBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView arrowImage, TextView nameText, TextView shopAgeText) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.shopAgeText = shopAgeText;
    }

}
