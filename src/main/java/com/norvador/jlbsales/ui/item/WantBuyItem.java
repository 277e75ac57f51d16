package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.WantBuyInfo;
import com.norvador.jlbsales.R;

/**
 * List row showing a want-to-buy entry, using the rv_item_want_buy layout.
 */
public class WantBuyItem extends BaseItem {

    public WantBuyInfo wantBuy;

    public WantBuyItem(WantBuyInfo wantBuy) {
        this.wantBuy = wantBuy;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_item_want_buy;
    }
}
