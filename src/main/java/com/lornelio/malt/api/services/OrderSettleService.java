/*
 * Declares the two Retrofit calls for order placement: settling the cart and creating a
 * single-item order. Each posts a typed request object that the configured converter serializes,
 * and returns a Flowable of its response.
 */
package com.lornelio.malt.api.services;

import com.lornelio.malt.api.model.CartOrderRsp;
import com.lornelio.malt.api.model.OrderCartReq;
import com.lornelio.malt.api.model.OrderRsp;
import com.lornelio.malt.api.model.OrderSingleReq;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderSettleService {
    /**
     * 购物车结算
     */
    @POST("v2/order/settle")
    Flowable<CartOrderRsp> settleCart(@Body OrderCartReq orderCartReq);

    /**
     * 生成单品订单
     */
    @POST("v2/order")
    Flowable<OrderRsp> placeSingleOrder(@Body OrderSingleReq orderSingleReq);
}
