/*
 * Response carrying a sales count, kept as the string found under the count key.
 */
package com.lornelio.malt.api.model;

import com.google.gson.annotations.SerializedName;

public class SaleInfoRsp extends CommonResponse {

    @SerializedName(value = "count")
    public String count;

}
