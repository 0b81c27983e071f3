package com.didichuxing.omega.sdk.analysis;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/** Background reporting chores of the analytics SDK. */
public final class AsyncWorker {
    private AsyncWorker() {
    }

    /** Reports that the app was active this hour ("omg_odat", with the hour's start time). */
    public static void trackODAT() {
        long hourStart = System.currentTimeMillis() / 3_600_000L * 3_600_000L;
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("hour", hourStart);
        Omega.trackEvent("omg_odat", attrs);
    }
}
