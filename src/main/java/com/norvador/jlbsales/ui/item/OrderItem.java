package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.OrderInfo;
import com.norvador.jlbsales.R;

/**
 * List row showing an order, using the rv_order_has_paid layout.
 */
public class OrderItem extends BaseItem {
    public OrderInfo order;

    public OrderItem(OrderInfo orderInfo) {
        this.order = orderInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_order_has_paid;
    }
}
