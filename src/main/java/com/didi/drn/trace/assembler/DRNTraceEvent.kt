package com.didi.drn.trace.assembler

import org.json.JSONObject

/**
 * DRN 链路追踪事件数据结构。
 *
 * DRNTraceEventStore 按 traceId 缓存本对象，
 * 通过 toAttrsMap() 输出上报用的属性 Map。
 */
data class DRNTraceEvent(
    /** 事件类型标识 */
    val drnEvent: String,
    /** 事件结果 */
    val drnResult: String,
    /** 链路追踪唯一标识，同一 traceId 的事件归为一组 */
    val drnTraceId: String,
    /** 页面名称 */
    val drnPageName: String,
    /** 所属阶段标识 */
    val drnStageName: String,
    /** 子阶段标识 */
    val drnSubStageName: String,
    /** 事件时间戳 */
    val drnTimestamp: Long,
    /** 阶段耗时，默认 0 */
    val drnDuration: Long = 0,
    /** Bundle 版本号 */
    val drnVersion: String,
    /** 业务模块名称，为空时不输出 */
    val drnBundleName: String = "",
    /** 是否预置包，-1 表示未知 */
    val drnIsLocal: Int = -1,
    /** 页面停留时长，仅大于 0 时输出 */
    val drnTimeOnPage: Long = 0,
    /** 错误码，为空时不输出 */
    val drnErrorCode: String = "",
    /** 页面级信息 Map，非空时以 JSON 字符串输出 */
    val drnPageInfo: Map<String, Any> = emptyMap(),
    /** 扩展 Map，非空时以 JSON 字符串输出 */
    val drnExtra: Map<String, Any?> = emptyMap(),
    /** bundle 加载路径，映射至 drn_load_bundle_path */
    val drnBundlePath: String = ""
) {
    /**
     * 转换为上报用的属性 Map。
     *
     * 可选字段为空（或耗时不大于 0）时不输出。
     */
    fun toAttrsMap(): Map<String, Any> = LinkedHashMap<String, Any>(16).apply {
        // LinkedHashMap keeps keys in the order they are put here. The first nine keys and
        // drn_is_local are always present; the others appear only when set.
        put("drn_event", drnEvent)
        put("drn_result", drnResult)
        put("drn_trace_id", drnTraceId)
        put("drn_page_name", drnPageName)
        put("drn_stage_name", drnStageName)
        put("drn_sub_stage_name", drnSubStageName)
        put("drn_timestamp", drnTimestamp)
        put("drn_duration", drnDuration)
        put("drn_version", drnVersion)
        if (drnBundleName.isNotEmpty()) put("drn_bundle_name", drnBundleName)
        if (drnBundlePath.isNotEmpty()) put("drn_load_bundle_path", drnBundlePath)
        // Always output, even at the default -1, which marks unknown.
        put("drn_is_local", drnIsLocal)
        // Zero and negative values are both omitted.
        if (drnTimeOnPage > 0) put("drn_time_on_page", drnTimeOnPage)
        if (drnErrorCode.isNotEmpty()) put("drn_error_code", drnErrorCode)
        // Maps are written as a JSON string so each attribute value is a single scalar. Empty maps
        // are omitted.
        if (drnPageInfo.isNotEmpty()) put("drn_page_info", JSONObject(drnPageInfo).toString())
        if (drnExtra.isNotEmpty()) put("drn_extra", JSONObject(drnExtra).toString())
    }
}
