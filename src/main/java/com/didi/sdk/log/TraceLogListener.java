package com.didi.sdk.log;

/** Stands in for the receiver of trace marks the host registers with TraceLogHolder. */
public interface TraceLogListener {
    void trace();
}
