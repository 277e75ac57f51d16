package com.lornelio.malt.api.services;

import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.CouponInfo;

import e.a.e_2;

import j.r.q_2;

import java.util.List;

/**
 * This shares its path with MallService.queryUserCoupons but adds a supplierId query parameter to
 * narrow results to one supplier.
 */
public interface CouponQueryService {
    /**
     * 按状态和商家查询用户券
     */
    @j.r.e_2("v2/coupon/user/query")
    e_2<CommonResult<List<CouponInfo>>> queryUserCoupons(
            @q_2("status") String status,
            @q_2("supplierId") String supplierId
    );
}
