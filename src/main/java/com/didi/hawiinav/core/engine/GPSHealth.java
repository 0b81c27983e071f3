/*
 * Collects GPS quality statistics for one navigation session: weak-signal events are counted, and
 * reported delays are summed and counted. recordGpsHealth dispatches by event type. track writes
 * the totals and average into the caller's map, resets every counter, and passes the map to
 * OmegaUtils.
 */
package com.didi.hawiinav.core.engine;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.OmegaUtils;

import java.util.Map;

public final class GPSHealth {

    public static final int GPS_WEAK    = 1;
    public static final int GPS_DELAY   = 2;
    public long weakGpsCount = 0;
    public long totalGpsDelay = 0;
    public long gpsDelayCount = 0;
    public long startNavTime = 0L;

    public void recordGpsWeak() {
        weakGpsCount++;
    }

    public void recordGpsDelay(long delay) {
        totalGpsDelay += delay;
        gpsDelayCount++;
    }

    /**
     * Unknown event types are ignored, and a delay event counts only when its payload is a Long.
     */
    public void recordGpsHealth(int gpsEventType, @Nullable Object object) {
        switch (gpsEventType) {
            case GPS_WEAK:
                recordGpsWeak();
                break;
            case GPS_DELAY:
                if (object instanceof Long) {
                    recordGpsDelay((Long) object);
                }
                break;
        }
    }

    public void track(Map<String, Long> map, String engineName) {
        if (map == null) { // invalid
            HWLog.i("nv", "Gps Health is null.");
            return;
        }
        map.put("weak_gps", weakGpsCount);
        // Integer average, e.g. 900 over 3 delays gives 300; -1 marks that no delays were
        // recorded.
        map.put("lag_av", gpsDelayCount == 0 ? -1 : totalGpsDelay / gpsDelayCount);
        map.put("lag_cnt", gpsDelayCount);
        map.put("start_time", startNavTime);
        map.put("end_time", SystemClock.elapsedRealtime());
        // The counters are cleared after each report, so startNavTime stays 0 until
        // recordStartNavTime is called again.
        weakGpsCount = 0L;
        totalGpsDelay = 0L;
        gpsDelayCount = 0L;
        startNavTime = 0L;
        OmegaUtils.trackGpsHealth(engineName, map);
    }

    public void recordStartNavTime() {
        startNavTime = SystemClock.elapsedRealtime();
    }
}
