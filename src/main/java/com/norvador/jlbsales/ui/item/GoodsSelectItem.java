/*
 * Pairs goods with a selection flag for a row drawn with rv_iv_goods_info.
 */
package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.GoodsInfo;
import com.norvador.jlbsales.R;

public class GoodsSelectItem extends BaseItem {

    public GoodsInfo goods;

    /**
     * Public so the flag can be toggled in place; the one-argument constructor leaves it false.
     */
    public boolean selected = false;

    public GoodsSelectItem(GoodsInfo goods) {
        this.goods = goods;
    }

    public GoodsSelectItem(GoodsInfo goods, boolean selected) {
        this.goods = goods;
        this.selected = selected;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_iv_goods_info;
    }
}
