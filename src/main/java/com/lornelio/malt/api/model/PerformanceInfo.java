/*
 * Sales performance figures: amounts kept as strings, helpers that parse them to doubles, order
 * counts and a date label.
 */
package com.lornelio.malt.api.model;

import android.text.TextUtils;

/**
 * 业绩详情
 *
 */
public class PerformanceInfo extends BaseResponseModel {

    // 可提现销售额
    public String availableSalesAmount;
    // 退单销售额
    public String refundSalesAmount;

    public int availableOrderCount;

    public int refundOrderCount;

    public double getRefundSalesAmountValue(){
        // Null or empty text yields 0; any other text goes to Double.parseDouble, so "12.50" gives
        // 12.5 and non-numeric text throws NumberFormatException; the other getter works the same
        // way.
        if(!TextUtils.isEmpty(refundSalesAmount)){
            return Double.parseDouble(refundSalesAmount);
        }else{
            return 0;
        }
    }

    public double getAvailableSalesAmountValue(){
        if(!TextUtils.isEmpty(availableSalesAmount)){
            return Double.parseDouble(availableSalesAmount);
        }else{
            return 0;
        }
    }

    public String date;
}
