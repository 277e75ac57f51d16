package com.lornelio.malt.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 业绩统计
 *
 */
public class PerformanceInfoRsp extends CommonResponse {

    // 本月业绩
    @SerializedName(value = "monthStatistic")
    public PerformanceInfo monthPerformance;

    // 最近 7 天内业绩
    @SerializedName(value = "sevenDayStatistic")
    public PerformanceInfo lastWeekPerformance;

}
