package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.WrapperShopCouponInfo;
import com.norvador.jlbsales.R;

/**
 * Row for a wrapped shop coupon, using the rv_iv_shop_coupon_info layout.
 */
public class ShopCouponItem extends BaseItem {

    public WrapperShopCouponInfo shopCoupon;

    public ShopCouponItem(WrapperShopCouponInfo shopCoupon) {
        this.shopCoupon = shopCoupon;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_iv_shop_coupon_info;
    }
}
