/*
 * Wraps one trace's downstream marker listener so that its failures turn into diagnostics instead
 * of propagating. onMarker drops events after release or when the traceId differs, reporting this
 * through the registry, and otherwise forwards the event to the listener while catching anything
 * it throws. Releasing is one-way, since nothing resets the flag.
 */
package com.didi.drn.trace.context

import com.didi.drn.util.Logger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 监听器隔离上下文：下游监听器抛异常时由 DRN 自身捕获并上报 TRACE_CONTEXT_LISTENER_ERROR。
 */
public class DRNTraceListenerContext(
    private val traceId: String,
    private val pageName: String,
    private val pageInstanceId: Long,
    private val downstreamListener: TraceMarkerListener?
) {
    private val released: AtomicBoolean = AtomicBoolean(false)

    public fun onMarker(event: TraceMarkerEvent, registry: TraceMarkerRegistry) {
        // 已释放则上报诊断并返回
        if (released.get()) {
            // Dropped markers other than diagnostics still leave a diagnostic under this context's traceId.
            if (event.markerName != "DRN_TRACE_DIAGNOSTIC") {
                registry.emitDiagnostic(traceId, "TRACE_CONTEXT_LISTENER_RELEASED")
            }
            return
        }
        // traceId 不一致则丢弃
        if (event.traceId != traceId) {
            // The diagnostic is filed under this context's traceId, not under the mismatched
            // event's.
            registry.emitDiagnostic(traceId, "TRACE_CONTEXT_TRACE_ID_MISMATCH")
            return
        }
        // With no downstream listener, events that pass the checks are silently accepted.
        val listener = downstreamListener ?: return
        try {
            listener.onMarker(event)
        } catch (throwable: Throwable) {
            // 诊断事件自身的监听器异常直接走 Logger，避免「diagnostic 异常 → 再发 diagnostic」的循环。
            if (event.markerName == "DRN_TRACE_DIAGNOSTIC") {
                Logger.log(
                    "DRNTraceListenerContext",
                    "listener diagnostic traceId=$traceId code=TRACE_CONTEXT_LISTENER_ERROR"
                )
                return
            }
            // Non-diagnostic events whose listener throws produce a diagnostic and nothing more,
            // so the exception stops here.
            registry.emitDiagnostic(traceId, "TRACE_CONTEXT_LISTENER_ERROR")
        }
    }

    public fun release() {
        released.set(true)
    }

    override fun toString(): String {
        return "DRNTraceListenerContext(traceId=$traceId,pageName=$pageName,pageInstanceId=$pageInstanceId)"
    }
}
