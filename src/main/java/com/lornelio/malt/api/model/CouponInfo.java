/*
 * Coupon data with a validity window, a discount and a threshold amount. Helpers format the expiry
 * date, strip decimals from amounts for display and test whether the coupon is available now.
 */
package com.lornelio.malt.api.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 优惠券
 *
 */
public class CouponInfo extends CommonResponse {

    /**
     * effectTime and expiredTime are compared with System.currentTimeMillis() and passed to new
     * Date, so they are treated as epoch milliseconds.
     */
    private long effectTime;

    private long expiredTime;

    /**
     * 折扣
     */
    private double discount;

    /**
     * 满xx
     */
    private double full;
    public String subject;

    public String status;

    public String userId;

    public String uuid;

    public String templateId;

    public String supplierName;

    public String supplierId;

    public boolean hasReceived;

    public boolean hideUseBtn;

    public void setFull(double full) {
        this.full = full;
    }

    public String getExpiredDate() {

        // A new SimpleDateFormat is created on each call and formats in the device's default time
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return simpleDateFormat.format(new Date(expiredTime));
    }

    public double getDiscount() {

        return discount;
    }

    // 去掉小数部分
    public String getDiscountText() {
        // For ordinary values the text of a double contains a point, so 20.0 gives "20.0" and then
        // "20", and 9.99 gives "9"; the fraction is cut off, not rounded.
        if (String.valueOf(discount).contains(".")) {
            return String.valueOf(discount).split("\\.")[0];
        }
        return String.valueOf(discount);
    }

    public double getFull() {
        return full;
    }

    // 去掉小数部分
    public String getFullText() {
        if (String.valueOf(full).contains(".")) {
            return String.valueOf(full).split("\\.")[0];
        }
        return String.valueOf(full);
    }

    public boolean isAvailable() {
        // Requires status NORMAL and a current time strictly between effectTime and expiredTime;
        // the clock is read separately for each bound.
        return "NORMAL".equals(status) && System.currentTimeMillis() > effectTime && System.currentTimeMillis() < expiredTime;
    }
}
