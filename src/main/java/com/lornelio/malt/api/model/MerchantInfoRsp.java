package com.lornelio.malt.api.model;

import d.d.a.x.c_2;

/**
 * 商铺信息
 *
 */
public class MerchantInfoRsp extends CommonResponse {

    @c_2("info")
    public SupplierInfo supplierInfo;

}
