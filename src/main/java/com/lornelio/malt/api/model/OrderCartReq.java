/*
 * Order request that checks out the cart entries listed in cartNos. It carries a delivery address,
 * an optional coupon, contact details and the supplier; platform defaults to APP.
 */
package com.lornelio.malt.api.model;

import java.util.List;

/**
 * 购物车 结算 请求
 *
 */
public class OrderCartReq extends BaseResponseModel {

    public AddressReq address;

    public String couponId;

    public List<String> cartNos;

    public String userContactPhone;

    public String userContactName;

    public String supplierName;

    public String supplierId;

    public String platform = "APP";

    /**
     * 下单地址
     */
    public static class AddressReq extends BaseRequestModel {

        /**
         * street and remark default to "", so they are sent as empty strings rather than null,
         * because the request writer keeps nulls.
         */
        public String street="";

        public String city;

        public String province;

        public String address;

        public String region;

        public String remark="";
    }

}
