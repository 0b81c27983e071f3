package com.didi.crossplatform.track;

import android.os.SystemClock;
import android.util.Log;

import com.didi.crossplatform.track.model.EngineItem;
import com.didi.crossplatform.track.model.PerformanceItem;
import com.didi.crossplatform.track.model.TrackConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Cross-platform tracker: reports engine steps (start/end with duration) and performance values
 * for one TrackConfig. Reports go to the log under "PTracker"; subclasses may send them elsewhere
 * by overriding trackEngine / trackPerformance.
 */
public class PTracker {
    private static final String TAG = "PTracker";

    protected final TrackConfig config;
    private final Map<EngineItem.CommonIndicator, Long> starts = new HashMap<>();

    public PTracker(TrackConfig config) {
        this.config = config == null ? new TrackConfig() : config;
    }

    public TrackConfig getConfig() {
        return config;
    }

    public void trackEngine(EngineItem item) {
        Log.i(TAG, item + " " + config);
    }

    public void trackPerformance(PerformanceItem item) {
        Log.i(TAG, item + " " + config);
    }

    public void trackEngineItem(EngineItem item) {
        if (item != null) trackEngine(item);
    }

    private EngineItem common(EngineItem.CommonIndicator indicator, String status) {
        EngineItem item = new EngineItem();
        item.category = "engine";
        item.name = indicator.indicatorName;
        item.status = status;
        return item;
    }

    public void trackCommonEngineStart(EngineItem.CommonIndicator indicator) {
        trackCommonEngineStart(indicator, null);
    }

    public void trackCommonEngineStart(EngineItem.CommonIndicator indicator, Map<String, ?> extra) {
        if (indicator == null) return;
        synchronized (starts) {
            starts.put(indicator, SystemClock.elapsedRealtime());
        }
        EngineItem item = common(indicator, "start");
        item.success = true;
        trackEngine(item);
        logExtra(extra);
    }

    public void trackCommonEngineEnd(EngineItem.CommonIndicator indicator, boolean success, String errorMsg) {
        trackCommonEngineEnd(indicator, success, errorMsg, 0, null);
    }

    public void trackCommonEngineEnd(EngineItem.CommonIndicator indicator, boolean success, String errorMsg,
                                     int errorCode) {
        trackCommonEngineEnd(indicator, success, errorMsg, errorCode, null);
    }

    /** Ends a step; its duration runs from the matching start (0 when there was none). */
    public void trackCommonEngineEnd(EngineItem.CommonIndicator indicator, boolean success, String errorMsg,
                                     int errorCode, Map<String, ?> extra) {
        if (indicator == null) return;
        Long start;
        synchronized (starts) {
            start = starts.remove(indicator);
        }
        EngineItem item = common(indicator, "end");
        item.success = success;
        item.errorMsg = errorMsg;
        item.errorCode = errorCode;
        item.duration = start == null ? 0 : SystemClock.elapsedRealtime() - start;
        trackEngine(item);
        logExtra(extra);
    }

    /** A finished step whose duration the caller measured. */
    public void trackCommonEngine(EngineItem.CommonIndicator indicator, boolean success, String errorMsg, long duration) {
        if (indicator == null) return;
        EngineItem item = common(indicator, "end");
        item.success = success;
        item.errorMsg = errorMsg;
        item.duration = duration;
        trackEngine(item);
    }

    public void trackCommonPerformance(PerformanceItem.CommonIndicator indicator, long value) {
        if (indicator == null) return;
        PerformanceItem item = new PerformanceItem();
        item.category = "performance";
        item.name = indicator.indicatorName;
        item.value = value;
        item.unit = "ms";
        trackPerformance(item);
    }

    private void logExtra(Map<String, ?> extra) {
        if (extra != null && !extra.isEmpty()) Log.i(TAG, "extra " + extra);
    }
}
