package com.didi.drn.trace.context

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * DRN SDK 内部 Trace 事务上下文。
 */
public data class DRNTraceContext internal constructor(
    /** DRN Trace 关联 ID */
    val traceId: String,
    /** 页面名称 */
    val pageName: String,
    /** 主 Bundle 名称 */
    val bundleName: String,
    /** 当前上下文使用的是 App 本地包还是远端包。 */
    val isLocalBundle: AtomicInteger = AtomicInteger(-1),
    /** 页面短名 */
    val pageShort: String,
    /** 页面实例 ID */
    val pageInstanceId: Long,
    /** 创建时刻的 wall clock（ms） */
    val createWallClockMs: Long,
    /** 内部事件分发器 */
    val emitter: TraceMarkerEmitter,
    /** 内部 marker 注册表 */
    internal val registry: TraceMarkerRegistry,
    /** 内部监听器上下文，隔离下游业务监听器异常 */
    internal val listenerContext: DRNTraceListenerContext,
    /** 是否已释放，幂等 release 时防双重释放 */
    val released: AtomicBoolean = AtomicBoolean(false),
    /** FCP 是否已完成 */
    val fcpCompleted: AtomicBoolean = AtomicBoolean(false),
    /** 当前关联的引擎 ID */
    val engineId: AtomicReference<String> = AtomicReference(""),
    /** GC 次数基线 */
    val gcCountBaseline: Long = 0,
    /** GC 累计耗时基线（ms） */
    val gcTimeBaseline: Long = 0
) {
    /**
     * Data class equality includes the atomic holders, which compare by identity. Two contexts are
     * equal only if they share the same atomic instances.
     */
    override fun toString(): String {
        // Atomic fields print their current values, so isLocalBundle shows -1 until it is set.
        return "DRNTraceContext(traceId=$traceId, pageName=$pageName, bundleName=$bundleName, " +
            "isLocalBundle=$isLocalBundle, pageShort=$pageShort, " +
            "pageInstanceId=$pageInstanceId, createWallClockMs=$createWallClockMs, " +
            "emitter=$emitter, registry=$registry, listenerContext=$listenerContext, " +
            "released=$released, fcpCompleted=$fcpCompleted, engineId=$engineId, " +
            "gcCountBaseline=$gcCountBaseline, gcTimeBaseline=$gcTimeBaseline)"
    }
}
