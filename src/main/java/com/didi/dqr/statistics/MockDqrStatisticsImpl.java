/*
 * Test tracker that sends nothing: it logs each event id, then one line per map entry with key and
 * value, and logs only the id when the map is null.
 */
package com.didi.dqr.statistics;

import com.didi.sdk.apm.SystemUtils;

import java.util.Map;
import java.util.function.BiConsumer;

public class MockDqrStatisticsImpl implements IDqrStatistics {

    @Override
    public void trackEvent(String eventId, Map<String, Object> data) {
        SystemUtils.log(android.util.Log.INFO, "DQR_MOCK", "trackEvent: " + eventId, null);
        if (data != null) {
            data.forEach(new BiConsumer<String, Object>() {
                @Override
                public void accept(String k, Object v) {
                    SystemUtils.log(android.util.Log.INFO, "DQR_MOCK", "statistics: " + k + "\t-->" + v, null);
                }
            });
        }

    }
}
