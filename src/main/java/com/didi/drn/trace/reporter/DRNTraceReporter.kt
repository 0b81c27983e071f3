/*
 * Sends each trace event to the funnel and error reporters, catching and logging any failure so it
 * never reaches the caller. It also holds the replaceable function that forwards trace attributes
 * to the engine.
 */
package com.didi.drn.trace.reporter

import com.didi.drn.DRNEngine
import com.didi.drn.trace.assembler.DRNTraceEvent
import com.didi.drn.util.Logger

/**
 * 打点上报管道：把 [DRNTraceEvent] 转交给 [DRNFunnelReporter] 与 [DRNErrorReporter] 的总入口。
 *
 * **失败隔离**：上报链路的任何异常都不会向 DRN 主流程抛出。
 */
object DRNTraceReporter {

    internal fun resetForTests() {
        DRNTraceReportConfig.resetForTests()
        DRNFunnelReporter.TestSupport.reset()
        // Sets traceFn back to the same engine-forwarding default as its initializer, replacing
        // whatever a test installed.
        traceFn = { eventId, attrs -> DRNEngine.traceImpl.trace(eventId, attrs.filterValues { it != null }.mapValues { it.value!! }) }
    }

    fun onTraceEvent(event: DRNTraceEvent) {
        runCatching {
            if (DRNTraceReportConfig.funnelEnabled) {
                DRNFunnelReporter.reportIfNeeded(event)
            }
        }.onFailure {
            Logger.e("DRNTraceReporter", "funnel onTraceEvent failed: ${it.message}")
        }
        // This is a separate runCatching, so a failing funnel report still lets the error reporter
        // run; unlike the funnel path, it ignores funnelEnabled.
        runCatching {
            DRNErrorReporter.onTraceEvent(event)
        }.onFailure {
            Logger.e("DRNTraceReporter", "error onTraceEvent failed: ${it.message}")
        }
    }

    /** 重新读取 Apollo 配置。 */
    fun refreshFromApollo() {
        DRNTraceReportConfig.refreshFromApollo()
    }

    /**
     * The field is volatile, so a replacement is seen by other threads. Null-valued attributes are
     * dropped, e.g. {a=1, b=null} reaches trace as {a=1}.
     */
    @Volatile
    internal var traceFn: (String, Map<String, Any?>) -> Unit = { eventId, attrs ->
        DRNEngine.traceImpl.trace(eventId, attrs.filterValues { it != null }.mapValues { it.value!! })
    }
}
