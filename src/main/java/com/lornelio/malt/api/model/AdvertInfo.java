/*
 * Home-page advert entry read from JSON; isActive() checks the current clock against its start and
 * end times.
 */
package com.lornelio.malt.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 首页广告
 *
 */
public class AdvertInfo extends BaseResponseModel {

    // banner id
    public String bannerId;
    // 图片链接
    public String imgUrl;

    @SerializedName("redirectUrl")
    public String jumpUrl;

    // 是否能点击关闭
    public int canClose;

    public long startTime;

    public long endTime;

    public String appStatisticsUpload;

    /**
     * 判断广告当前是否有效
     */
    public boolean isActive() {

        long currentTime = System.currentTimeMillis();
        // Both bounds are exclusive and compared directly with System.currentTimeMillis(), so with
        // start 1000 and end 2000 the advert is inactive at exactly 1000 or 2000.
        return currentTime > startTime && currentTime < endTime;
    }

}
