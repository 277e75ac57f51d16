package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.WrapperShopCouponInfo;
import com.norvador.jlbsales.R;

/**
 * Row for a wrapped shop coupon, using the item_shop_coupon layout.
 */
public class ShopCouponItem extends BaseItem {

    public WrapperShopCouponInfo shopCoupon;

    public ShopCouponItem(WrapperShopCouponInfo shopCoupon) {
        this.shopCoupon = shopCoupon;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop_coupon;
    }
}
