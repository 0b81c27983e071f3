/*
 * Drops all trace markers: registering stores nothing, unregistering and emitting do nothing, and
 * diagnostics only produce a log line.
 */
package com.didi.drn.trace.context

import com.didi.drn.util.Logger

/**
 * 空实现单例。
 *
 * 不登记任何 listener，[emit] 什么也不做，[emitDiagnostic] 只打印日志。
 */
internal object NoopTraceMarkerRegistry : TraceMarkerRegistry {
    /**
     * The returned emitter still routes back here, so its markers are dropped.
     */
    override fun registerTraceListener(traceId: String, listener: TraceMarkerListener): TraceMarkerEmitter =
        TraceMarkerEmitter(traceId, this)

    override fun unregisterTraceListener(traceId: String) {}

    override fun emit(
        traceId: String,
        markerName: String,
        diagnosticCode: String?,
        correlationId: Long,
        bundlePath: String?,
        payload: Map<String, Any?>,
    ) {
        // noop
    }

    override fun emitDiagnostic(traceId: String?, diagnosticCode: String, payload: Map<String, Any?>) {
        Logger.log("DRNTraceContext", "diagnostic traceId=$traceId code=$diagnosticCode")
    }
}
