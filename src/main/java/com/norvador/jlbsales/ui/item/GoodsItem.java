/*
 * Wraps one GoodsInfo so the list adapter can render it, with getLayoutId choosing the row layout.
 */
package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.GoodsInfo;
import com.norvador.jlbsales.R;

/**
 * List row showing goods, using the rv_confirm_order_item_img layout.
 */
public class GoodsItem extends BaseItem {

    /**
     * Public and reassignable; the row reads whatever goods it holds when it is drawn.
     */
    public GoodsInfo goods;

    public GoodsItem(GoodsInfo goods) {
        this.goods = goods;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_confirm_order_item_img;
    }
}
