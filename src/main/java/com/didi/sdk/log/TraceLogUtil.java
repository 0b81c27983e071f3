package com.didi.sdk.log;

/** Stands in for the trace helper: passes a trace mark to the host's TraceLogListener, if any. */
public final class TraceLogUtil {
    private TraceLogUtil() {
    }

    public static void trace() {
        TraceLogListener listener = TraceLogHolder.getInstance().getListener();
        if (listener != null) listener.trace();
    }
}
