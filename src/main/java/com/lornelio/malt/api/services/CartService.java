/*
 * Declares the Retrofit calls that list the cart and update it. Both post a raw RequestBody built
 * by the caller. Each returned Flowable sends its request when subscribed.
 */
package com.lornelio.malt.api.services;

import com.lornelio.malt.api.model.CartItemInfo;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.CommonResult;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import java.util.List;

import okhttp3.RequestBody;

public interface CartService {
    @POST("v2/order/cart/list")
    Flowable<CommonResult<List<CartItemInfo>>> listCart(@Body RequestBody requestBody);

    /**
     * This is PUT on the same path that MallService.addCartItem reaches with POST.
     */
    @PUT("v2/order/cart")
    Flowable<CommonResult<CommonResponse>> updateCart(@Body RequestBody requestBody);
}
