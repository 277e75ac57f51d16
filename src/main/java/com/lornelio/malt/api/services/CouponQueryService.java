/*
 * Declares one Retrofit GET that fetches the user's coupons, filtered by status and supplier, both
 * sent as query parameters.
 */
package com.lornelio.malt.api.services;

import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.CouponInfo;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

/**
 * Retrofit leaves out a query parameter whose value is null. So a null supplierId makes the same
 * request as MallService.queryUserCoupons.
 */
public interface CouponQueryService {
    /**
     * 按状态和商家查询用户券
     */
    @GET("v2/coupon/user/query")
    Flowable<CommonResult<List<CouponInfo>>> queryUserCoupons(
            @Query("status") String status,
            @Query("supplierId") String supplierId
    );
}
