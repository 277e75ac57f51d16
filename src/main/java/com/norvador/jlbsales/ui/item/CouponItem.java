package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.CouponInfo;
import com.norvador.jlbsales.R;

/**
 * List row showing a coupon, using the rv_item_coupon layout.
 */
public class CouponItem extends BaseItem {

    public CouponInfo coupon;

    public CouponItem(CouponInfo coupon) {
        this.coupon = coupon;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_item_coupon;
    }
}
