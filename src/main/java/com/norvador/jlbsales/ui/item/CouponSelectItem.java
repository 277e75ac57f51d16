/*
 * Row used when choosing a coupon, drawn with the rv_item_dialog_coupon layout; it carries only
 * the coupon passed to its constructor.
 */
package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.CouponInfo;
import com.norvador.jlbsales.R;

public class CouponSelectItem extends BaseItem {

    public CouponInfo coupon;

    public CouponSelectItem(CouponInfo coupon) {
        this.coupon = coupon;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_item_dialog_coupon;
    }
}
