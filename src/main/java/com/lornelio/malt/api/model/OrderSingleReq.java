/*
 * Order request for buying one product directly. The item goes as a free-form map in
 * orderItemDetail, next to the address, an optional coupon, contact details and the supplier.
 */
package com.lornelio.malt.api.model;

import java.util.Map;

/**
 * 直接下单
 *
 */
public class OrderSingleReq extends BaseResponseModel {

    public AddressReq address;

    public String couponId;

    /**
     * Gson writes a Map as a JSON object, so the keys and values go into the request as they are
     * given.
     */
    public Map<String, Object> orderItemDetail;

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
         * The "" defaults keep these keys as empty strings in the request, which is written with
         * nulls included.
         */
        public String street="";

        public String city;

        public String province;

        public String address;

        public String region;

        public String remark="";
    }

}
