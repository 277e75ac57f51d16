package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.OrderInfo;
import com.norvador.jlbsales.R;

/**
 * Order row for the detail view, using the item_order_detail_info layout.
 */
public class OrderDetailItem extends BaseItem {

    public OrderInfo order;

    public OrderDetailItem(OrderInfo order) {
        this.order = order;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_detail_info;
    }
}
