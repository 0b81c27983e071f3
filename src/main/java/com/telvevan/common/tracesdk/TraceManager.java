package com.telvevan.common.tracesdk;

import android.content.Context;

/**
 * Stands in for the missing trace-collection switchboard: one per process, it keeps the trace
 * mode, debug flag, log sink, start time and whether tracing runs.
 */
public final class TraceManager {
    private static volatile TraceManager instance;

    public final Context context;
    private volatile boolean tracing;
    private int traceMode;
    private boolean debugMode;
    private long startTime;
    private IBamaiLogInterface logInterface;

    private TraceManager(Context context) {
        this.context = context;
    }

    public static TraceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TraceManager.class) {
                if (instance == null) {
                    instance = new TraceManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public void setLogInterface(IBamaiLogInterface logInterface) {
        this.logInterface = logInterface;
        LogHelper.getInstance().logInterface = logInterface;
    }

    public void setTraceMode(int mode) {
        this.traceMode = mode;
    }

    public int getTraceMode() {
        return traceMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isTracing() {
        return tracing;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public synchronized void startTrace() {
        if (tracing) {
            return;
        }
        tracing = true;
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }
        log("startTrace mode=" + traceMode);
    }

    public synchronized void stopTrace() {
        if (!tracing) {
            return;
        }
        tracing = false;
        log("stopTrace");
    }

    private void log(String msg) {
        IBamaiLogInterface l = logInterface;
        if (l != null && debugMode) {
            l.log(msg);
        }
    }
}
