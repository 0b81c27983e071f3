/*
 * Keeps a concurrent map from traceId to one listener and delivers each marker or diagnostic
 * synchronously to that listener, then to every global listener. Unregistering stamps the traceId
 * with a release time, so later emits for it report a released listener instead of a missing one.
 * Registering again clears the stamp. Unregistration also prunes the stamps through a FIFO queue,
 * by age and by count. Each listener's exceptions are caught and logged, so one failure does not
 * stop later deliveries.
 */
package com.didi.drn.trace.context

import com.didi.drn.util.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * 默认内存实现。
 *
 * 实现契约：
 * - register/unregister 维护当前活跃 trace 目标到 listener 的映射；
 * - emit 把事件直接同步投递给命中的 listener；listener 抛错被捕获并打印日志，
 *   不影响全局 listener 的投递；
 * - unregister 后再 emit 该 traceId 时，会记一条 `TRACE_LISTENER_RELEASED`；
 * - emit 目标漏注册时，会记 `TRACE_LISTENER_MISSING`；
 * - emitDiagnostic 不依赖 registerTraceListener，未注册时只打印日志，
 *   注册后 marker 与诊断码可以交汇在同一回调里；
 * - 所有事件最后都会投递给全局 listener。
 */
class InMemoryTraceMarkerRegistry : TraceMarkerRegistry {

    /**
     * Holds at most one listener per traceId; the empty traceId is never stored because
     * registration returns before the put.
     */
    private val listenersByTraceId = ConcurrentHashMap<String, TraceMarkerListener>()
    private val globalListeners = CopyOnWriteArrayList<TraceMarkerListener>()
    private val releasedAtByTraceId = ConcurrentHashMap<String, Long>()
    /**
     * Holds traceIds in release order for pruning; a traceId released several times appears
     * several times, so the queue can outgrow the stamp map.
     */
    private val releasedTraceIds = ConcurrentLinkedQueue<String>()
    private val releasedCount = AtomicInteger(0)
    /**
     * Counts unregistrations so every 64th one prunes even when no bound is exceeded.
     */
    private val pruneCounter = AtomicInteger(0)

    private fun dispatchToGlobalListeners(event: TraceMarkerEvent) {
        if (globalListeners.isEmpty()) return
        // Iterates a snapshot of the copy-on-write list, so adding or removing a global listener
        // mid-dispatch only affects later events.
        globalListeners.forEach { listener ->
            runCatching { listener.onMarker(event) }.onFailure { t ->
                Logger.log("DRNTraceContext", "global listener failed traceId=${event.traceId} markerName=${event.markerName}")
            }
        }
    }

    override fun addGlobalListener(listener: TraceMarkerListener) {
        globalListeners.addIfAbsent(listener)
    }

    override fun removeGlobalListener(listener: TraceMarkerListener) {
        globalListeners.remove(listener)
    }

    override fun registerTraceListener(traceId: String, listener: TraceMarkerListener): TraceMarkerEmitter {
        if (traceId.isEmpty()) {
            emitDiagnostic(null, DIAGNOSTIC_TRACE_ID_MISSING)
            return TraceMarkerEmitter(traceId, this)
        }
        // A second registration replaces the earlier listener and reports a duplicate diagnostic;
        // the replaced listener gets no further events.
        val prev = listenersByTraceId.put(traceId, listener)
        if (prev != null) {
            emitDiagnostic(traceId, DIAGNOSTIC_TRACE_LISTENER_DUPLICATED)
        }
        // Clears any release stamp so emits after re-registration are not reported as released;
        // pruning later drops the stale queue entry.
        releasedAtByTraceId.remove(traceId)
        return TraceMarkerEmitter(traceId, this)
    }

    override fun unregisterTraceListener(traceId: String) {
        listenersByTraceId.remove(traceId)
        if (traceId.isNotEmpty()) {
            val now = System.currentTimeMillis()
            releasedAtByTraceId[traceId] = now
            releasedTraceIds.offer(traceId)
            val sizeAfterInsert = releasedCount.incrementAndGet()
            // 超出容量或每 64 次注销时，从队头清理过期或超量的释放记录
            if (releasedAtByTraceId.size > RELEASED_MARKER_MAX_SIZE ||
                sizeAfterInsert > RELEASED_MARKER_MAX_SIZE * 2 ||
                pruneCounter.incrementAndGet() % 64 == 0
            ) {
                // Example: with now = 700_000, a head released at 50_000 is older than 100_000 and
                // is dropped, while one released at 150_000 stops the loop unless a size bound is
                // still exceeded.
                val expiredBefore = now - RELEASED_MARKER_TTL_MS
                while (true) {
                    val head = releasedTraceIds.peek() ?: break
                    val ts = releasedAtByTraceId[head]
                    // No stamp means the traceId was registered again or already pruned, so its
                    // queue entry is simply discarded.
                    if (ts == null) {
                        if (releasedTraceIds.poll() != null) releasedCount.decrementAndGet()
                        continue
                    }
                    val overOldTtl = ts < expiredBefore
                    val overSize = releasedAtByTraceId.size > RELEASED_MARKER_MAX_SIZE
                    val overQueue = releasedCount.get() > RELEASED_MARKER_MAX_SIZE * 2
                    if (!overOldTtl && !overSize && !overQueue) break
                    if (releasedTraceIds.poll() != null) releasedCount.decrementAndGet()
                    // Removes the stamp only if it still holds the value read, so a concurrent
                    // re-release keeps its newer stamp.
                    releasedAtByTraceId.remove(head, ts)
                }
            }
        }
    }

    override fun emit(
        traceId: String,
        markerName: String,
        diagnosticCode: String?,
        correlationId: Long,
        bundlePath: String?,
        payload: Map<String, Any?>
    ) {
        val event = TraceMarkerEvent(
            markerName = markerName,
            traceId = traceId,
            timestampMs = System.currentTimeMillis(),
            diagnosticCode = diagnosticCode,
            correlationId = correlationId,
            bundlePath = bundlePath,
            payload = payload
        )
        val listener = listenersByTraceId[traceId]
        // Without a listener the diagnostic is sent first, so global listeners see the diagnostic
        // event before the marker event.
        if (listener == null) {
            if (releasedAtByTraceId.containsKey(traceId)) {
                emitDiagnostic(traceId, DIAGNOSTIC_TRACE_LISTENER_RELEASED)
            } else {
                emitDiagnostic(traceId, DIAGNOSTIC_TRACE_LISTENER_MISSING)
            }
        } else {
            runCatching { listener.onMarker(event) }.onFailure { t ->
                Logger.log("DRNTraceContext", "marker listener failed traceId=$traceId markerName=$markerName")
            }
        }
        // Global listeners get the marker whether the per-trace listener was absent, succeeded or
        // threw.
        dispatchToGlobalListeners(event)
    }

    override fun emitDiagnostic(traceId: String?, diagnosticCode: String, payload: Map<String, Any?>) {
        // Null becomes the empty id, which no registration stores, so a diagnostic with a null or
        // empty traceId is only logged and passed to global listeners.
        val normalizedTraceId = traceId ?: ""
        val event = TraceMarkerEvent(
            markerName = MARKER_TRACE_DIAGNOSTIC,
            traceId = normalizedTraceId,
            timestampMs = System.currentTimeMillis(),
            diagnosticCode = diagnosticCode,
            correlationId = 0L,
            bundlePath = null,
            payload = payload
        )
        val listener = listenersByTraceId[normalizedTraceId]
        if (listener == null) {
            Logger.log("DRNTraceContext", "diagnostic traceId=$traceId code=$diagnosticCode")
        } else {
            runCatching { listener.onMarker(event) }.onFailure { t ->
                Logger.log("DRNTraceContext", "diagnostic listener failed traceId=$traceId code=$diagnosticCode")
            }
        }
        dispatchToGlobalListeners(event)
    }

    companion object {
        const val DIAGNOSTIC_TRACE_ID_MISSING: String = "TRACE_ID_MISSING"
        const val DIAGNOSTIC_TRACE_LISTENER_MISSING: String = "TRACE_LISTENER_MISSING"
        const val DIAGNOSTIC_TRACE_LISTENER_RELEASED: String = "TRACE_LISTENER_RELEASED"
        const val DIAGNOSTIC_TRACE_LISTENER_DUPLICATED: String = "TRACE_LISTENER_DUPLICATED"
        const val MARKER_TRACE_DIAGNOSTIC: String = "DRN_TRACE_DIAGNOSTIC"

        /**
         * Caps the number of stamped traceIds; the queue may reach twice this size before
         * count-based pruning starts.
         */
        private const val RELEASED_MARKER_MAX_SIZE = 4096
        /**
         * Ten minutes after release, a stamp becomes eligible for pruning.
         */
        private const val RELEASED_MARKER_TTL_MS = 600_000L
    }
}
