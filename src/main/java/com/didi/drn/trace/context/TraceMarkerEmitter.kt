/*
 * Binds one traceId to a registry, so callers can emit markers without repeating the id.
 */
package com.didi.drn.trace.context

/**
 * 把 [TraceMarkerRegistry] 与单个 traceId 绑定的薄发射器。
 *
 * 仅持有 traceId + registry 引用，发射全部转交给 registry。
 */
class TraceMarkerEmitter internal constructor(
    private val traceId: String,
    private val registry: TraceMarkerRegistry,
) {

    fun logMarkerPoint(
        markerName: String,
        diagnosticCode: String? = null,
        payload: Map<String, Any?> = emptyMap(),
    ) {
        // Always passes a null bundle path and leaves correlationId at the registry's default of
        // 0.
        registry.emit(
            traceId = traceId,
            markerName = markerName,
            diagnosticCode = diagnosticCode,
            bundlePath = null,
            payload = payload,
        )
    }
}
