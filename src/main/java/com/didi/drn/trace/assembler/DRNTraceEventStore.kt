/*
 * Caches trace events in memory by trace id, capped at 32 ids and 512 events per id, and evicts
 * the oldest id by insertion order as recorded in traceIdOrder. Two sets mark ids as error-pending
 * and error-reported. Eviction and release drop an id's events, flags and assembler pending starts
 * together. release passes the id to DRNErrorReporter.flushPendingOnRelease before discarding
 * anything. Queries return copies or filtered lists, which are empty for unknown ids.
 */
package com.didi.drn.trace.assembler

import com.didi.drn.trace.reporter.DRNErrorReporter
import com.didi.drn.util.Logger

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * DRN 事件内存缓存仓库。
 *
 * - 按 traceId 分组缓存所有 DRNTraceEvent
 * - errorPendingIds: 标记为错误待上报的 traceId
 * - errorReportedIds: 标记为已上报的 traceId
 * - traceId 数量达到上限时按插入顺序淘汰最早的 traceId
 */
internal object DRNTraceEventStore {

    private val eventsByTraceId = ConcurrentHashMap<String, CopyOnWriteArrayList<DRNTraceEvent>>()

    /** traceId 插入顺序列表（淘汰用）。CopyOnWriteArrayList O(n) 淘汰，容量极小（≤32）可忽略。 */
    private val traceIdOrder = CopyOnWriteArrayList<String>()

    /** 标记为错误待上报的 traceId 集合 */
    private val errorPendingIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** 标记为已上报的 traceId 集合 */
    private val errorReportedIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    // ---- 事件写入 ----

    fun append(event: DRNTraceEvent) {
        try {
            // Empty ids are dropped silently, so they never take one of the 32 slots.
            if (event.drnTraceId.isEmpty()) return
            // 新增 traceId 时检查容量
            if (!eventsByTraceId.containsKey(event.drnTraceId)) {
                // Eviction runs before the new id is inserted, so with 32 ids cached the oldest
                // goes first, leaving 31 plus the new one.
                evictOldest()
            }
            val list = eventsByTraceId.getOrPut(event.drnTraceId) {
                // The order list is updated only when a new event list is created; addIfAbsent
                // keeps an id from being listed twice.
                traceIdOrder.addIfAbsent(event.drnTraceId)
                CopyOnWriteArrayList()
            }
            // 单个 traceId 最多缓存 512 条事件
            if (list.size >= 512) {
                Logger.log("DRNTraceEventStore", "events overflow traceId=${event.drnTraceId} size=${list.size}")
                return
            }
            list.add(event)
        } catch (e: Throwable) {
            // Failures are logged and never thrown to the caller.
            Logger.log("DRNTraceEventStore", "append failed: ${e.message}")
        }
    }

    /**
     * 当缓存的 traceId 数量达到上限（32）时，清除最早插入的 traceId。
     */
    private fun evictOldest() {
        // The order-list check ends the loop if that list runs out before the map drops below 32.
        while (eventsByTraceId.size >= 32 && traceIdOrder.isNotEmpty()) {
            val oldest = traceIdOrder.removeAt(0)
            eventsByTraceId.remove(oldest)
            errorPendingIds.remove(oldest)
            errorReportedIds.remove(oldest)
            // Unlike release, eviction does not call flushPendingOnRelease before dropping the id.
            DRNTraceEventAssembler.clearPendingStarts(oldest)
            Logger.log("DRNTraceEventStore", "evicted oldest traceId=$oldest")
        }
    }

    // ---- 事件查询 ----

    fun getEvents(traceId: String): List<DRNTraceEvent> = eventsByTraceId[traceId]?.toList() ?: emptyList()

    fun getEventsByResult(traceId: String, drnResult: String): List<DRNTraceEvent> =
        eventsByTraceId[traceId]?.filter { it.drnResult == drnResult } ?: emptyList()

    fun getEventsByStage(traceId: String, stageName: String): List<DRNTraceEvent> =
        eventsByTraceId[traceId]?.filter { it.drnStageName == stageName } ?: emptyList()

    fun eventCount(traceId: String): Int = eventsByTraceId[traceId]?.size ?: 0

    fun traceIdCount(): Int = eventsByTraceId.size

    // ---- pendingSet 管理 ----

    fun markErrorPending(traceId: String) {
        if (traceId.isNotEmpty()) errorPendingIds.add(traceId)
    }

    fun isErrorPending(traceId: String): Boolean = traceId in errorPendingIds

    fun markErrorReported(traceId: String) {
        if (traceId.isNotEmpty()) errorReportedIds.add(traceId)
    }

    /**
     * 标记该 traceId 已上报。
     * @return true 表示本次标记是新增的；false 表示已标记过或 traceId 为空
     */
    fun markErrorReportedIfAbsent(traceId: String): Boolean {
        if (traceId.isEmpty()) return false
        // Set.add returns true only for the first marker, so concurrent callers get a single true.
        return errorReportedIds.add(traceId)
    }

    fun isErrorReported(traceId: String): Boolean = traceId in errorReportedIds

    // ---- 释放 ----

    /**
     * 释放指定 traceId 的全部事件数据。
     *
     * 释放前先调用 [DRNErrorReporter.flushPendingOnRelease] 上报 pending 事件。
     */
    fun release(traceId: String) {
        try {
            // 释放前上报所有 pending 事件
            DRNErrorReporter.flushPendingOnRelease(traceId)
            eventsByTraceId.remove(traceId)
            traceIdOrder.remove(traceId)
            errorPendingIds.remove(traceId)
            errorReportedIds.remove(traceId)
            DRNTraceEventAssembler.clearPendingStarts(traceId)
        } catch (e: Throwable) {
            Logger.log("DRNTraceEventStore", "release failed traceId=$traceId: ${e.message}")
        }
    }

    // ---- 清空 ----

    internal fun clearAll() {
        // Unlike release, clearAll neither flushes nor clears assembler pending starts.
        eventsByTraceId.clear()
        traceIdOrder.clear()
        errorPendingIds.clear()
        errorReportedIds.clear()
    }
}
