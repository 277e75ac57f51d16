package com.lornelio.malt.api.model;

public class WrapperShopCouponInfo extends BaseRequestModel {

    public CouponInfo model;

    public CouponInfo model2;

    /**
     * Holds two coupons, either of which may be null.
     */
    public WrapperShopCouponInfo(CouponInfo model, CouponInfo model2) {
        this.model = model;
        this.model2 = model2;
    }
}
