package com.didi.drn.trace.reporter

import com.didi.drn.trace.assembler.DRNTraceEvent
import com.didi.drn.trace.assembler.DRNTraceEventStore
import com.didi.drn.util.Logger
import org.json.JSONArray
import org.json.JSONObject

/**
 * FCP 子阶段聚合器：从 event store 中捞取子阶段数据，
 * 并附加到 FCP detail 的 sub_stages 中。
 *
 * 本聚合器只读 [DRNTraceEventStore.getEvents]。
 */
internal object DRNFcpAggregator {

    /** stage_name 白名单（按此顺序输出） */
    private val stageNames = listOf(
        "bundle_fetch_biz", "get_engine",
        "bundle_load_base", "bundle_load_common", "bundle_load_biz", "render"
    )

    /** 允许输出的 sub_stage_name 白名单 */
    private val subStageAllowlist = setOf(
        "download_bundle", "verify", "unzip", "decrypt", "persist",
        "find_engine", "create_js_runtime", "init_runtime_bindings",
        "init_turbo_module", "init_fabric",
        "read_bundle", "prepare_js", "load_bytecode", "run_bytecode", "run_require_call",
        "run_application", "commit", "mount", "start_surface"
    )

    /**
     * 从事件列表构建 sub_stages JSON。
     *
     * 过滤规则：
     * - 只输出 sub_stage_name 在 subStageAllowlist 白名单中的事件
     * - sub_stage_name 不在白名单中的事件不出现在输出中
     */
    internal fun buildSubStagesJson(events: List<DRNTraceEvent>): JSONObject {
        val grouped = events.groupBy { it.drnStageName }
        val subStages = JSONObject()

        // Stage names outside stageNames are dropped even if events carry them.
        for (stageName in stageNames) {
            val stageEvents = grouped[stageName] ?: continue
            val arr = JSONArray()
            for (event in stageEvents) {
                if (event.drnSubStageName !in subStageAllowlist) continue
                val ts = event.drnTimestamp
                val dur = event.drnDuration
                // drnTimestamp is the end of the sub-stage, so its start is derived. For example,
                // ts 1500 and dur 300 give start 1200.
                val time = ts - dur
                val item = JSONObject()
                item.put("name", event.drnSubStageName)
                item.put("start", time)
                item.put("end", ts)
                item.put("dur", dur)
                // bundle_load_* 子阶段可能是主包/公共包/各子包, 用 bundle_path 区分具体包
                if (stageName.startsWith("bundle_load_") && event.drnBundlePath.isNotEmpty()) {
                    item.put("bundle_path", event.drnBundlePath)
                }
                arr.put(item)
            }
            // A stage whose events were all filtered out gets no key, rather than an empty array.
            if (arr.length() > 0) {
                subStages.put(stageName, arr)
            }
        }
        return subStages
    }

    /**
     * 判断事件是否为主包链路的子阶段（需要被 FCP 聚合器捞取）。
     *
     * 黑名单检查：
     * - 按 extra["bundle_role"] 判断主/子包链路：含 "subpackage" 则排除
     * - 按 extra["sub_package_name"] 判断：有值则排除（说明是子包消息）
     * - event 以 "DRN_CHUNK_" 开头则排除
     */
    private fun isEligibleSubStage(
        event: DRNTraceEvent,
        fcpTimestamp: Long
    ): Boolean {
        // 白名单：stageName 必须在 FCP 聚合范围内
        if (event.drnStageName !in stageNames) return false
        // 黑名单 1：子包链路通过 bundle_role 标识
        val bundleRole = event.drnExtra["bundle_role"] as? String
        // This is a substring match, so any role containing "subpackage" is excluded.
        if (bundleRole != null && bundleRole.contains("subpackage")) return false
        // 黑名单 2：按 sub_package_name 检查
        val subPackageName = event.drnExtra["sub_package_name"] as? String
        // A blank sub_package_name is treated as absent and does not exclude the event.
        if (!subPackageName.isNullOrBlank()) return false
        // 黑名单 3：chunk 链路事件不产生 FCP 子阶段
        if (event.drnEvent.startsWith("DRN_CHUNK_")) return false
        // 通用：result=success & duration>=0 且在 FCP 前
        if (event.drnResult != "success") return false
        // Negative durations are excluded, so the derived start is never after the end.
        if (event.drnDuration < 0) return false
        // Events stamped exactly at the FCP timestamp are still included.
        return event.drnTimestamp <= fcpTimestamp
    }

    /**
     * 从 event store 中捞取子阶段数据到 FCP detail。
     *
     * 逻辑：先找最后一个 FCP success 事件的 timestamp 作为 cutoff，
     * 再从 event list 中取 cutoff 之前 success、且属于主包链路的子阶段事件。
     */
    fun appendSubStages(traceId: String?, fcpDetail: JSONObject) {
        if (traceId.isNullOrEmpty()) return
        try {
            DRNTraceEventStore.getEvents(traceId).let { events ->
                val fcpTs = events.lastOrNull { it.drnEvent == "DRN_FCP" && it.drnResult == "success" }
                    ?.drnTimestamp ?: return
                val subStage = events.filter { isEligibleSubStage(it, fcpTs) }
                fcpDetail.put(SUB_STAGES, buildSubStagesJson(subStage))
            }
        } catch (e: Throwable) {
            Logger.log("DRNFcpAggregator", "appendSubStages failed traceId=$traceId: ${e.message}")
        }
    }

    private const val SUB_STAGES = "sub_stages"
}
