package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.SupplierInfo;
import com.norvador.jlbsales.R;

/**
 * Supplier row, using the item_supplier layout; SupplierCardItem uses a card layout.
 */
public class SupplierItem extends BaseItem {

    public SupplierInfo supplier;

    public SupplierItem(SupplierInfo supplier) {
        this.supplier = supplier;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_supplier;
    }
}
