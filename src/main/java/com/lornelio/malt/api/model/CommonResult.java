package com.lornelio.malt.api.model;

import d.d.a.x.c_2;

public class CommonResult<T> extends BaseResponseModel {

    @c_2("code")
    public String msgCode;

    /**
     * Reads "info" and falls back to "message" when only that key is present.
     */
    @c_2(value = "info", alternate = {"message"})
    public String msgInfo;

    /**
     * The payload is read from the "list" key whatever type T is.
     */
    @c_2("list")
    public T model;

    @c_2("total")
    public int total;

    public boolean isSuccess() {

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
