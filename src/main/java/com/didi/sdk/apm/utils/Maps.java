package com.didi.sdk.apm.utils;

import java.util.HashMap;
import java.util.Map;

/** Stands in for the APM's map helper. */
public final class Maps {
    private Maps() {
    }

    public static <K, V> Map<K, V> newMap() {
        return new HashMap<>();
    }
}
