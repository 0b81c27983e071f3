/*
 * Sends each event to Omega only while the dqr_global_feature_switch toggle allows it; otherwise
 * it logs the event id as disallowed and drops the event.
 */
package com.didi.dqr.statistics;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

public class DqrStatisticsOmegaImpl implements IDqrStatistics {

    @Override
    public void trackEvent(String eventId, Map<String, Object> keysAndValues) {
        // The toggle is read on every call, so a change applies to the next event.
        boolean allowReport = Apollo.getToggle("dqr_global_feature_switch").allow();
        if (allowReport) {
            Omega.trackEvent(eventId, keysAndValues);
        } else {
            SystemUtils.log(
                android.util.Log.INFO, "Omega_DQR", "trackEvent: " + eventId + ", Disallowed.", null);
        }
    }
}
