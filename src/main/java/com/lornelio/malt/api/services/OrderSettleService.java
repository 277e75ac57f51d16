package com.lornelio.malt.api.services;

import com.lornelio.malt.api.model.CartOrderRsp;
import com.lornelio.malt.api.model.OrderCartReq;
import com.lornelio.malt.api.model.OrderRsp;
import com.lornelio.malt.api.model.OrderSingleReq;

import e.a.e_2;

import j.r.a_2;
import j.r.l;

/**
 * Order creation calls. Unlike the other services, these take typed request objects, so the field
 * names of OrderCartReq and OrderSingleReq form the request body.
 */
public interface OrderSettleService {
    /**
     * 购物车结算
     */
    @l("v2/order/settle")
    e_2<CartOrderRsp> settleCart(@a_2 OrderCartReq orderSingleReq);

    /**
     * 生成单品订单
     */
    @l("v2/order")
    e_2<OrderRsp> placeSingleOrder(@a_2 OrderSingleReq orderSingleReq);
}
