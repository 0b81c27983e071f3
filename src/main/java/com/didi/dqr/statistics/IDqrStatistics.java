package com.didi.dqr.statistics;

/**
 *  扫码统计埋点接口
 *
 */
public interface IDqrStatistics extends IDqrStatisticsConstants {

}
