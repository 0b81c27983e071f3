package com.didi.hawaii.utils;

import com.didi.hawaii.log.HWLog;

import java.util.LinkedHashMap;
import java.util.Map;

/** Records the outcome of self-check items (config update, traffic request ...) and logs them. */
public class Check {
    private static final Map<String, String> results = new LinkedHashMap<>();

    public static synchronized void record(String item, String value) {
        results.put(item, value);
        HWLog.i("Check", item + ":" + value);
    }

    public static void markSuccess(String item) {
        record(item, "success");
    }

    public static void markFailure(String item) {
        record(item, "failure");
    }

    public static void reportSuccess(String item) {
        record(item, "success");
    }

    public static void reportFailure(String item) {
        record(item, "failure");
    }

    public static synchronized Map<String, String> results() {
        return new LinkedHashMap<>(results);
    }
}
