/*
 * Media entry tied to a feed through feedId, with its type, cover and URL, width and height, and
 * duration.
 */
package com.lornelio.malt.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 媒体图片
 *
 */
public class MediaInfo extends BaseResponseModel {

    public int id;

    // 类型
    @SerializedName(value = "type")
    public String type;

    // 封面图
    public String cover;

    // 链接
    public String url;

    // 时长
    public long duration;

    // 宽度
    public int width;

    // 高度
    public int height;

    public String feedId;

}
