package com.didi.zxing.barcodescanner.trace;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

/** Reports scanner events (page enter, scan success, go back) to Omega. */
public final class ScanTrace {

    private ScanTrace() {
    }

    public static void a(String eventId) {
        Omega.trackEvent(eventId);
    }

    public static void a(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params);
    }
}
