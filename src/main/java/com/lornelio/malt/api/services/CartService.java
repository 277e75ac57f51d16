package com.lornelio.malt.api.services;

import com.lornelio.malt.api.model.CartItemInfo;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.CommonResult;

import e.a.e_2;

import j.r.a_2;
import j.r.l;
import j.r.m;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Cart calls that take a prebuilt RequestBody, so the caller owns its content and encoding.
 */
public interface CartService {
    @l("v2/order/cart/list")
    e_2<CommonResult<List<CartItemInfo>>> listCart(@a_2 RequestBody requestBody);

    /**
     * This shares its path with MallService.addCartItem but uses a different annotation and result
     * wrapper.
     */
    @m("v2/order/cart")
    e_2<CommonResult<CommonResponse>> updateCart(@a_2 RequestBody requestBody);
}
