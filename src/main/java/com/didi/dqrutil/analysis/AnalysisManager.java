package com.didi.dqrutil.analysis;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Scan analysis events. Each scanning screen sets a fresh session id, and every event is reported
 * with it, so events of one scan session can be put together.
 */
public final class AnalysisManager {

    private static volatile String sessionId;

    private AnalysisManager() {
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    public static void trackEvent(String eventId) {
        Map<String, Object> params = new HashMap<>();
        params.put("session_id", sessionId);
        Omega.trackEvent(eventId, params);
    }
}
