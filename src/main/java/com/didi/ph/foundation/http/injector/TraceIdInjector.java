package com.didi.ph.foundation.http.injector;

/**
 * Creates the trace id of a KOP request that was given none.
 */
public interface TraceIdInjector {
    String generateTraceId();
}
