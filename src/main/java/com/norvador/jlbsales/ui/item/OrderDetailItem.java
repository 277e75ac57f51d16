package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.OrderInfo;
import com.norvador.jlbsales.R;

/**
 * Order row for the detail view, using the rv_order_wait_to_pay layout.
 */
public class OrderDetailItem extends BaseItem {

    public OrderInfo order;

    public OrderDetailItem(OrderInfo order) {
        this.order = order;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_order_wait_to_pay;
    }
}
