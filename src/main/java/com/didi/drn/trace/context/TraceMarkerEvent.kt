package com.didi.drn.trace.context

/**
 * 一条 marker 的最小语义：哪个 trace 在什么时间发生了什么。
 *
 * @property markerName Marker 名称。诊断事件使用 `DRN_TRACE_DIAGNOSTIC`，
 * 由调用方提供 [diagnosticCode] 描述具体诊断。
 *
 * @property diagnosticCode 诊断子类型字符串（形如 `TRACE_LISTENER_MISSING`），
 * 默认 null。
 *
 * @property correlationId 关联 id，不是 traceId，默认 0。
 *
 * @property payload 任意 kv 补充，默认空 Map。
 */
data class TraceMarkerEvent(
    val markerName: String,
    val traceId: String,
    val timestampMs: Long,
    val diagnosticCode: String? = null,
    val correlationId: Long = 0L,
    val bundlePath: String? = null,
    val payload: Map<String, Any?> = emptyMap(),
)
