package com.didi.dqr.statistics;

import java.util.Map;

/**
 *  扫码统计埋点接口
 *
 */
public interface IDqrStatistics extends IDqrStatisticsConstants {

    /**
     * Reports one scan statistics event with its key/value pairs.
     */
    void trackEvent(String eventId, Map<String, Object> data);

}
