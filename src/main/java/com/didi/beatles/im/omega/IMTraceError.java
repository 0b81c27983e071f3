package com.didi.beatles.im.omega;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/** Reports errors the IM pages caught (e.g. a failed finish) as an event. */
public final class IMTraceError {
    static final String ERROR_EVENT = "ddim_error";

    private IMTraceError() {
    }

    public static void trackError(String message, Throwable e) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("msg", message);
        attrs.put("error", e == null ? "" : e.getClass().getName() + ": " + e.getMessage());
        Omega.trackEvent(ERROR_EVENT, attrs);
    }
}
