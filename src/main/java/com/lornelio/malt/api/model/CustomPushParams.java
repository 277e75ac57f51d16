/*
 * Custom payload of a push message, carrying the unread message count under the unReadCount key.
 */
package com.lornelio.malt.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 推送自定义参数
 *
 */
public class CustomPushParams extends BaseResponseModel {

    @SerializedName("unReadCount")
    public int unReadCount;

}
