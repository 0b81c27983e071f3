/*
 * Keeps timing events in memory, grouped by trace id, and turns one trace's events into a JSON
 * report. putEvent files each event under its trace id and event name. tracePerformance reads a
 * trace back sorted by ts without removing it. A trace stays stored until clear is called for it.
 */
package com.didi.drn.util

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * 存储打点事件
 * 用于性能分析
 */
internal object TrackerPerformance {
    /**
     * One recorded point. Its name is also its key inside the trace, so two points in one trace
     * need different names or one of them is lost.
     */
    data class PerformanceEvent(
        val name: String,
        val ts: Long,
        val source: String,
        val type: String,
        val attrs: String? = null
    )

    // 二维哈希表：第一层 trace_id，第二层事件名
    private val traceEvents = ConcurrentHashMap<String, ConcurrentHashMap<String, PerformanceEvent>>()

    /**
     * 添加打点事件
     *
     * @param traceId 同一个页面的打点使用同一个 traceId
     */
    @JvmStatic
    fun putEvent(
        traceId: String,
        eventName: String,
        ts: Long,
        source: String,
        type: String,
        attrs: String? = null
    ) {
        val eventMap = traceEvents.getOrPut(traceId) { ConcurrentHashMap() }
        /**
         * If the same event name is used again in a trace, the new event replaces the old one, so
         * only the latest ts for that name is reported.
         */
        eventMap[eventName] = PerformanceEvent(eventName, ts, source, type, attrs)
    }

    /**
     * 把某个 traceId 的打点输出成 JSON
     *
     * 输出结构：
     * {
     *   "trace_id": "xxx",
     *   "events": [
     *     {"name": "...", "ts": ..., "source": "...", "type": "...", "attrs": "..."},
     *     ...
     *   ]
     * }
     */
    @JvmStatic
    fun tracePerformance(traceId: String): JSONObject {
        val eventMap = traceEvents[traceId]

        // A trace that is unknown or already cleared still gives the same JSON shape, with
        // trace_id set and an empty events array.
        if (eventMap == null) {
            return JSONObject().apply {
                put("trace_id", traceId)
                put("events", JSONArray())
            }
        }

        val eventsArray = JSONArray()

        // 按时间排序输出
        val sorted = eventMap.values.sortedBy { it.ts }

        sorted.forEach { event ->
            val obj = JSONObject().apply {
                put("name", event.name)
                put("ts", event.ts)
                put("source", event.source)
                put("type", event.type)
                // When attrs is null, empty or only whitespace, the key is left out instead of
                // being written with an empty value.
                if (!event.attrs.isNullOrBlank()) {
                    put("attrs", event.attrs)
                }
            }
            eventsArray.put(obj)
        }

        return JSONObject().apply {
            put("trace_id", traceId)
            put("events", eventsArray)
        }
    }

    /**
     * 清除某个 traceId 的打点缓存
     */
    fun clear(traceId: String) {
        traceEvents.remove(traceId)
    }
}
