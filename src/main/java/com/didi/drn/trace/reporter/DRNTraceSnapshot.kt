package com.didi.drn.trace.reporter

/**
 * 上报快照：trace id 与聚合后的 trace event 序列（JSON）。
 */
data class DRNTraceSnapshot(
    val traceId: String,
    val eventsJson: String
)
