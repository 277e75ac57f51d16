/*
 * Pairs two coupons as left and right slots in one object; the constructor stores them as they are
 * given.
 */
package com.lornelio.malt.api.model;

public class WrapperShopCouponInfo extends BaseRequestModel {

    public CouponInfo leftCoupon;

    public CouponInfo rightCoupon;

    public WrapperShopCouponInfo(CouponInfo leftCoupon, CouponInfo rightCoupon) {
        this.leftCoupon = leftCoupon;
        this.rightCoupon = rightCoupon;
    }
}
