package com.lornelio.malt.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Generic envelope whose list key is read into model of type T; ApiObserver sends it to onSuccess
 * or onFailure according to its code.
 */
public class CommonResult<T> extends BaseResponseModel {

    @SerializedName("code")
    public String msgCode;

    /**
     * Accepts either info or message as the JSON key for msgInfo.
     */
    @SerializedName(value = "info", alternate = {"message"})
    public String msgInfo;

    @SerializedName("list")
    public T model;

    @SerializedName("total")
    public int total;

    public boolean isSuccess() {

        // The check is case-sensitive here, while ApiObserver compares the code ignoring case.
        return "SUCCESS".equals(msgCode);
    }

    @Override
    public String toString() {
        return "CommonResult{" +
                ", msgCode='" + msgCode + '\'' +
                ", msgInfo='" + msgInfo +
                '}';
    }
}
