package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.AddressInfo;
import com.norvador.jlbsales.R;

/**
 * List row showing an address, drawn with the rv_iv_address layout.
 */
public class AddressItem extends BaseItem {

    public AddressInfo address;

    public AddressItem(AddressInfo address) {
        this.address = address;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_iv_address;
    }
}
