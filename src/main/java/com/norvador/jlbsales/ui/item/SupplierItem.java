package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.SupplierInfo;
import com.norvador.jlbsales.R;

/**
 * Supplier row, using the rv_iv_shop_info layout; SupplierCardItem uses a card layout.
 */
public class SupplierItem extends BaseItem {

    public SupplierInfo supplier;

    public SupplierItem(SupplierInfo supplier) {
        this.supplier = supplier;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_iv_shop_info;
    }
}
