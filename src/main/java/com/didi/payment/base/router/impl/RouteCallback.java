package com.didi.payment.base.router.impl;

import java.util.Map;

public interface RouteCallback {
    /** success is true only for RESULT_OK; resultData holds the extras the routed page returned. */
    void onResult(boolean success, Map<String, Object> resultData);
}
