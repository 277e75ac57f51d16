/*
 * Common response envelope holding code, message and total, plus checks on the code that the body
 * converter and its callers branch on.
 */
package com.lornelio.malt.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 接口请求响应的公共数据（Response）
 *
 */
public class CommonResponse extends BaseResponseModel {

    private static final long serialVersionUID = 5898848401412839193L;

    @SerializedName("code")
    public String msgCode;

    @SerializedName("message")
    public String msgInfo;

    @SerializedName("total")
    public int total;

    public boolean isTokenExpired() {

        // Calls equals on the constant, so a null msgCode yields false instead of throwing;
        // isSuccess and isMaintenance behave the same way.
        return "16".equals(msgCode);
    }

    public boolean isSuccess() {

        return "SUCCESS".equals(msgCode);
    }

    public boolean isMaintenance() {
        return "12345678".equals(msgCode);
    }

}
