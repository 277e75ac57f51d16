package com.lornelio.malt.api.model;

import d.d.a.x.c_2;

/**
 * 业绩统计
 *
 */
public class PerformanceInfoRsp extends CommonResponse {

    // 本月业绩
    @c_2(value = "monthStatistic")
    public PerformanceInfo monthPerformance;

    // 最近 7 天内业绩
    @c_2(value = "sevenDayStatistic")
    public PerformanceInfo lastWeekPerformance;

}
