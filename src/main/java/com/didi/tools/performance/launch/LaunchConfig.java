package com.didi.tools.performance.launch;

import com.didi.tools.performance.PerformanceSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide settings and extra data of the launch report, filled through PerformanceSDK.
 */
public class LaunchConfig {
    public static volatile boolean businessLaunch;
    public static volatile PerformanceSDK.OnUpload onUpload;
    public static final Map<String, Object> tasksTime = new ConcurrentHashMap<>();
    public static final Map<String, Long> excludeTimes = new ConcurrentHashMap<>();
    public static final Map<String, Object> launchParams = new HashMap<>();

    public static void addUploadCallBack(PerformanceSDK.OnUpload callback) {
        onUpload = callback;
    }

    public static void addTasksTime(Map<String, Object> map) {
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    tasksTime.put(e.getKey(), e.getValue());
                }
            }
        }
    }

    public static void addExtraLaunchParams(Map<String, Object> extra) {
        if (extra != null) {
            synchronized (launchParams) {
                launchParams.putAll(extra);
            }
        }
    }

    public static void addExcludeTime(String key, long time) {
        if (key != null) {
            excludeTimes.put(key, time);
        }
    }
}
