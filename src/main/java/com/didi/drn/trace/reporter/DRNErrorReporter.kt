/*
 * Turns trace events into at most one error report per trace id. onTraceEvent marks a trace
 * pending when an allowlisted bundle emits a failed, timed-out or cancelled event, or a
 * DRN_TRACE_DIAGNOSTIC event. A later DRN_PAGE_EXIT event, or flushPendingOnRelease, then sends
 * every stored event for that trace through TrackDataPoint.trackNaError. Pending and reported
 * flags live in DRNTraceEventStore across calls, and reporting goes ahead only when
 * markErrorReportedIfAbsent returns true. collectTraceSnapshot separately serializes a trace's
 * stored events into a JSON string.
 */
package com.didi.drn.trace.reporter

import com.didi.drn.trace.assembler.DRNTraceEvent
import com.didi.drn.trace.assembler.DRNTraceEventStore
import com.didi.drn.util.Logger
import com.didi.drn.util.TrackDataPoint
import org.json.JSONArray
import org.json.JSONObject

/**
 * DRN Trace error reporter.
 *
 * 契约：
 *  1. [onTraceEvent]：检测到触发事件 → [DRNTraceEventStore.markErrorPending]；
 *     DRN_PAGE_EXIT 且 pending、未 reported → [reportErrorEvents]。
 *  2. [reportErrorEvents] 幂等（[DRNTraceEventStore.markErrorReportedIfAbsent] 保护）。
 */
internal object DRNErrorReporter {

    /**
     * Each event becomes one JSON object built from its attribute map, kept in list order, so
     * reports and snapshots share the same shape.
     */
    private fun toJsonArray(events: List<DRNTraceEvent>): JSONArray =
        JSONArray().apply { events.forEach { e -> put(JSONObject(e.toAttrsMap())) } }

    /**
     * 判定一个新入队的 event 是否触发错误上报。
     */
    fun shouldReportError(event: DRNTraceEvent): Boolean {
        if (event.drnTraceId.isEmpty()) return false
        // A DRN_TRACE_DIAGNOSTIC event passes even with result "success", because isDiagnostic
        // alone is enough.
        val resultBad = event.drnResult == "fail" || event.drnResult == "timeout" || event.drnResult == "cancel"
        val isDiagnostic = event.drnEvent == "DRN_TRACE_DIAGNOSTIC"
        if (!resultBad && !isDiagnostic) return false
        val allowlist = DRNTraceReportConfig.errorBundleAllowlist
        // An empty allowlist turns error triggering off entirely; otherwise the bundle name must
        // match an entry exactly.
        return allowlist.isNotEmpty() && event.drnBundleName in allowlist
    }

    private fun reportErrorEvents(traceId: String) {
        // The reported flag is set before the events are read, so a trace with no stored events
        // still counts as reported and is never retried.
        if (!DRNTraceEventStore.markErrorReportedIfAbsent(traceId)) return
        val events = DRNTraceEventStore.getEvents(traceId)
        if (events.isEmpty()) return
        val payload = JSONObject().apply {
            put("drn_trace_events", toJsonArray(events))
        }
        TrackDataPoint.trackNaError("", "", "", payload, traceId)
    }

    @JvmStatic
    fun collectTraceSnapshot(traceId: String?): DRNTraceSnapshot? {
        // Both null and "" return null without touching the store.
        if (traceId.isNullOrEmpty()) return null
        return try {
            val events = DRNTraceEventStore.getEvents(traceId)
            if (events.isEmpty()) {
                null
            } else {
                DRNTraceSnapshot(
                    traceId,
                    toJsonArray(events).toString()
                )
            }
        } catch (e: Throwable) {
            // Any failure, including during serialization, is logged and yields null instead of
            // propagating to the caller.
            Logger.log(TAG, "collectTraceSnapshot failed traceId=$traceId: ${e.message}")
            null
        }
    }

    /**
     * 每个 trace 事件的入口。
     * 只做两件事：
     *  1. 触发判定命中 → markErrorPending（幂等）。
     *  2. DRN_PAGE_EXIT → flush 当前 pending（若已 report 则 no-op）。
     * 其余事件不触发任何上报。
     */
    fun onTraceEvent(event: DRNTraceEvent) {
        try {
            if (!DRNTraceReportConfig.errorEnabled) return
            when {
                // Trigger checks come first, so an event that is both a trigger and DRN_PAGE_EXIT
                // only marks the trace pending and does not flush it in the same call.
                shouldReportError(event) -> {
                    DRNTraceEventStore.markErrorPending(event.drnTraceId)
                }
                event.drnEvent == "DRN_PAGE_EXIT" && event.drnTraceId.isNotEmpty() -> {
                    // These checks only pre-filter; reportErrorEvents still gates on
                    // markErrorReportedIfAbsent.
                    if (DRNTraceEventStore.isErrorPending(event.drnTraceId)
                        && !DRNTraceEventStore.isErrorReported(event.drnTraceId)
                    ) {
                        reportErrorEvents(event.drnTraceId)
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.log(TAG, "onTraceEvent failed traceId=${event.drnTraceId}: ${e.message}")
        }
    }

    /**
     * 释放 trace 时 flush —— 仅当 pending 且未 reported 才上报。
     */
    internal fun flushPendingOnRelease(traceId: String) {
        try {
            if (!DRNTraceReportConfig.errorEnabled || traceId.isEmpty()) return
            // Return early for a trace that is already reported, even if it is still pending.
            if (DRNTraceEventStore.isErrorReported(traceId)) return
            if (DRNTraceEventStore.isErrorPending(traceId)) {
                reportErrorEvents(traceId)
            }
        } catch (e: Throwable) {
            Logger.log(TAG, "flushPendingOnRelease failed traceId=$traceId: ${e.message}")
        }
    }

    private const val TAG = "DRNErrorReporter"
}
