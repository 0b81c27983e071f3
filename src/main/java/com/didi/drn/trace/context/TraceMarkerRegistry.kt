package com.didi.drn.trace.context

/**
 * trace marker 登记与投递的抽象接口。
 *
 * 三种投递语义各自独立，必须分别调用对应方法，不能混用：
 * - [emit]：把一条 marker 投递给**已注册**的 [TraceMarkerListener]；
 * 未注册时实现方决定是 noop 还是补一条 `TRACE_LISTENER_MISSING` 诊断。
 * - [emitDiagnostic]：补一条诊断；不依赖 `registerTraceListener` 已注册，
 * 没 listener 时实现方决定打印还是吞掉。
 * - [registerTraceListener] / [unregisterTraceListener]：维护 traceId 与某个
 * [TraceMarkerListener] 的映射。
 *
 * 只关心三件事：
 * - 把某个 traceId 的 [TraceMarkerListener] 登记到 registry；
 * - 事件发射 [emit]，把 marker 投递给已注册 listener；
 * - 诊断发射 [emitDiagnostic]，补一条独立诊断回调；
 *
 * 默认实现里，传进来的 Listener 会被直接同步调用；
 * 调用抛错会被捕获并打印日志，不会中断后续投递。
 */
interface TraceMarkerRegistry {

    /**
     * 注册 traceId 维度监听器。如果之前已有同一个 traceId 的监听器，
     * 默认实现（InMemory）会发一条重复注册诊断；noop 实现忽略。
     */
    fun registerTraceListener(traceId: String, listener: TraceMarkerListener): TraceMarkerEmitter

    /**
     * 注销。释放时记录释放时间；之后再来 emit 时如果还没补回 listener，
     * 默认实现会发释放诊断。
     */
    fun unregisterTraceListener(traceId: String)

    /**
     * 发射一条 marker。
     */
    fun emit(
        traceId: String,
        markerName: String,
        diagnosticCode: String? = null,
        correlationId: Long = 0L,
        bundlePath: String? = null,
        payload: Map<String, Any?> = emptyMap(),
    )

    /**
     * 发射独立诊断事件。[traceId] 可能为 null（例如注册时 traceId 为空的
     * `TRACE_ID_MISSING` 诊断没有 traceId）。
     */
    fun emitDiagnostic(
        traceId: String?,
        diagnosticCode: String,
        payload: Map<String, Any?> = emptyMap(),
    )

    /**
     * 添加一个跨所有 traceId 的全局监听器，收到所有 emit / diagnostic event。
     *
     * 默认实现 no-op；InMemory 默认实现支持。
     */
    fun addGlobalListener(listener: TraceMarkerListener) {}

    /**
     * 移除之前 [addGlobalListener] 注册的全局监听器。
     *
     * 默认实现 no-op；InMemory 默认实现支持。
     */
    fun removeGlobalListener(listener: TraceMarkerListener) {}
}
