/*
 * Shop details response; the supplier record arrives under the info key.
 */
package com.lornelio.malt.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 商铺信息
 *
 */
public class MerchantInfoRsp extends CommonResponse {

    @SerializedName("info")
    public SupplierInfo supplierInfo;

}
