package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.SupplierInfo;
import com.norvador.jlbsales.R;

/**
 * Supplier row drawn as a card, using the rv_iv_supplier_info layout.
 */
public class SupplierCardItem extends BaseItem {

    public SupplierInfo supplier;

    public SupplierCardItem(SupplierInfo supplier) {
        this.supplier = supplier;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_iv_supplier_info;
    }
}
