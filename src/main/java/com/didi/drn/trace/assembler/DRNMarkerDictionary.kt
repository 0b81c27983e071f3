/*
 * Maps raw DRN marker collection names to structured trace fields. Parsing works in three steps. A
 * name in the point set is read as a POINT. Otherwise a known status suffix is stripped and the
 * remaining base is looked up. As a last resort, a bare registered name falls back to POINT.
 * parseMarkerName returns only the base name, the action and the result. Callers get the stage,
 * sub-stage and source by passing that base name to lookup. All tables are fixed at construction
 * and are only read afterwards.
 */
package com.didi.drn.trace.assembler

/**
 * DRN marker 字典：baseCollectionName → (drn_event, stage_name, subStageName, source)。
 */
internal object DRNMarkerDictionary {

    /** 字典单项 */
    data class Entry(
        val drnEvent: String,
        val stageName: String,
        val subStageName: String,
        val source: String,
    )

    /**
     * Order matters because parsing takes the first suffix whose stripped base is registered. The
     * left side becomes the action once its underscore is dropped, so "_END" gives action "END".
     * The right side becomes drnResult, so "_END" gives "success" and "_SKIP" gives "skip". No
     * suffix here ends with another, so any name matches at most one of them.
     */
    private val suffixActions = listOf(
        "_TIMEOUT" to "timeout",
        "_CANCEL" to "cancel",
        "_START" to "start",
        "_FAIL" to "fail",
        "_SKIP" to "skip",
        "_END" to "success",
    )

    /**
     * Keys are base names without status suffixes, and every entry repeats its key as drnEvent.
     * Some bases are also a shorter base plus a suffix, such as DRN_CHUNK_LOAD_TIMEOUT, which is
     * DRN_CHUNK_LOAD plus "_TIMEOUT". How such names resolve depends on the suffix loop in
     * parseMarkerName. Grouping comments do not decide the stage. For example,
     * DRN_FABRIC_COMPONENT_REGISTRY_INIT sits under Phase 6 but its stageName is get_engine.
     */
    private val entries: Map<String, Entry> = mapOf(
        // ========== Phase 0：Lifecycle ==========
        "DRN_PAGE_ENTER" to Entry("DRN_PAGE_ENTER", "page_lifecycle", "enter", "drn_sdk"),
        "DRN_PAGE_EXIT" to Entry("DRN_PAGE_EXIT", "page_lifecycle", "exit", "drn_sdk"),
        "DRN_PAGE_RELOAD" to Entry("DRN_PAGE_RELOAD", "page_lifecycle", "reload", "drn_sdk"),
        "DRN_ADD_LOADING_VIEW" to Entry("DRN_ADD_LOADING_VIEW", "page_lifecycle", "add_loading_view", "drn_sdk"),
        "DRN_REMOVE_LOADING_VIEW" to Entry("DRN_REMOVE_LOADING_VIEW", "page_lifecycle", "remove_loading_view", "drn_sdk"),
        "DRN_CONTAINER_RESUME" to Entry("DRN_CONTAINER_RESUME", "page_lifecycle", "container_resume", "drn_sdk"),
        "DRN_CONTAINER_PAUSE" to Entry("DRN_CONTAINER_PAUSE", "page_lifecycle", "container_pause", "drn_sdk"),
        "DRN_EXCEPTION" to Entry("DRN_EXCEPTION", "page_error", "exception", "drn_sdk"),
        "DRN_SHOW_ERROR_VIEW" to Entry("DRN_SHOW_ERROR_VIEW", "page_error", "show_error_view", "drn_sdk"),
        "DRN_APP_BACKGROUND" to Entry("DRN_APP_BACKGROUND", "page_lifecycle", "app_background", "drn_sdk"),
        "DRN_APP_FOREGROUND" to Entry("DRN_APP_FOREGROUND", "page_lifecycle", "app_foreground", "drn_sdk"),
        "DRN_ENFORCE_UPGRADE" to Entry("DRN_ENFORCE_UPGRADE", "page_lifecycle", "enforce_upgrade", "drn_sdk"),
        "DRN_ENFORCE_UPGRADE_SHOW" to Entry("DRN_ENFORCE_UPGRADE_SHOW", "page_lifecycle", "enforce_upgrade_show", "drn_sdk"),
        "DRN_PAGE_BACK_PRESSED" to Entry("DRN_PAGE_BACK_PRESSED", "page_lifecycle", "container_back_pressed", "drn_sdk"),

        // ========== Phase 1：Bundle Fetch ==========
        "DRN_BUNDLE_GET" to Entry("DRN_BUNDLE_GET", "bundle_fetch_biz", "get_bundle", "drn_sdk"),
        "DRN_BUNDLE_DOWNLOAD" to Entry("DRN_BUNDLE_DOWNLOAD", "bundle_fetch_biz", "download_bundle", "drn_sdk"),
        "DRN_BUNDLE_VERIFY" to Entry("DRN_BUNDLE_VERIFY", "bundle_fetch_biz", "verify", "drn_sdk"),
        "DRN_BUNDLE_MODULE_VERIFY" to Entry("DRN_BUNDLE_MODULE_VERIFY", "bundle_fetch_biz", "verify_module", "drn_sdk"),
        "DRN_BUNDLE_UNZIP" to Entry("DRN_BUNDLE_UNZIP", "bundle_fetch_biz", "unzip", "drn_sdk"),
        "DRN_BUNDLE_DECRYPT" to Entry("DRN_BUNDLE_DECRYPT", "bundle_fetch_biz", "decrypt", "drn_sdk"),
        "DRN_BUNDLE_PERSIST" to Entry("DRN_BUNDLE_PERSIST", "bundle_fetch_biz", "persist", "drn_sdk"),
        "DRN_BUNDLE_QUERY" to Entry("DRN_BUNDLE_QUERY", "bundle_fetch_biz", "query_api", "drn_sdk"),
        "DRN_BUNDLE_CACHE_HIT" to Entry("DRN_BUNDLE_CACHE_HIT", "bundle_fetch_biz", "cache_hit", "drn_sdk"),
        "DRN_BUNDLE_CACHE_MISS" to Entry("DRN_BUNDLE_CACHE_MISS", "bundle_fetch_biz", "cache_miss", "drn_sdk"),
        "DRN_BUNDLE_DOWNLOAD_PLAN" to Entry("DRN_BUNDLE_DOWNLOAD_PLAN", "bundle_fetch_biz", "download_plan", "drn_sdk"),

        // ========== Phase 2：Engine Init ==========
        "DRN_ENGINE_FIND" to Entry("DRN_ENGINE_FIND", "get_engine", "find_engine", "drn_sdk"),
        "DRN_ENGINE_CREATE_REACT_INSTANCE" to Entry("DRN_ENGINE_CREATE_REACT_INSTANCE", "get_engine", "create_react_instance", "drn_sdk"),
        "DRN_ENGINE_INIT_HYBRID" to Entry("DRN_ENGINE_INIT_HYBRID", "get_engine", "init_hybrid", "drn_sdk"),
        "DRN_ENGINE_CREATE_JS_RUNTIME" to Entry("DRN_ENGINE_CREATE_JS_RUNTIME", "get_engine", "create_js_runtime", "rn"),
        "DRN_ENGINE_INIT_BINDINGS" to Entry("DRN_ENGINE_INIT_BINDINGS", "get_engine", "init_runtime_bindings", "rn"),
        "DRN_ENGINE_INIT_TURBO_MODULE" to Entry("DRN_ENGINE_INIT_TURBO_MODULE", "get_engine", "init_turbo_module", "rn"),
        "DRN_ENGINE_INIT_FABRIC" to Entry("DRN_ENGINE_INIT_FABRIC", "get_engine", "init_fabric", "rn"),
        "DRN_ENGINE_REACT_CONTEXT_INITIALIZED" to Entry("DRN_ENGINE_REACT_CONTEXT_INITIALIZED", "get_engine", "react_context_initialized", "rn"),
        // Android UI 线程切换点，归 get_engine stage。
        "DRN_ANDROID_SWITCH_UI_THREAD" to Entry("DRN_ANDROID_SWITCH_UI_THREAD", "get_engine", "switch_ui_thread", "drn_sdk"),

        // ========== Phase 3：Bundle Load ==========
        "DRN_BASE_BUNDLE_LOAD_AND_EXECUTE" to Entry("DRN_BASE_BUNDLE_LOAD_AND_EXECUTE", "bundle_load_base", "load_and_execute", "drn_sdk"),
        "DRN_BASE_BUNDLE_READ" to Entry("DRN_BASE_BUNDLE_READ", "bundle_load_base", "read_bundle", "rn"),
        "DRN_BASE_BUNDLE_PREPARE_JS" to Entry("DRN_BASE_BUNDLE_PREPARE_JS", "bundle_load_base", "prepare_js", "rn"),
        "DRN_BASE_BUNDLE_LOAD_BYTECODE" to Entry("DRN_BASE_BUNDLE_LOAD_BYTECODE", "bundle_load_base", "load_bytecode", "hermes_adapter"),
        "DRN_BASE_BUNDLE_RUN_BYTECODE" to Entry("DRN_BASE_BUNDLE_RUN_BYTECODE", "bundle_load_base", "run_bytecode", "hermes_adapter"),
        "DRN_BASE_BUNDLE_REQUIRE" to Entry("DRN_BASE_BUNDLE_REQUIRE", "bundle_load_base", "run_require_call", "hermes_adapter"),

        "DRN_BIZ_BUNDLE_LOAD_AND_EXECUTE" to Entry("DRN_BIZ_BUNDLE_LOAD_AND_EXECUTE", "bundle_load_biz", "load_and_execute", "drn_sdk"),
        "DRN_BIZ_BUNDLE_READ" to Entry("DRN_BIZ_BUNDLE_READ", "bundle_load_biz", "read_bundle", "rn"),
        "DRN_BIZ_BUNDLE_PREPARE_JS" to Entry("DRN_BIZ_BUNDLE_PREPARE_JS", "bundle_load_biz", "prepare_js", "rn"),
        "DRN_BIZ_BUNDLE_LOAD_BYTECODE" to Entry("DRN_BIZ_BUNDLE_LOAD_BYTECODE", "bundle_load_biz", "load_bytecode", "hermes_adapter"),
        "DRN_BIZ_BUNDLE_RUN_BYTECODE" to Entry("DRN_BIZ_BUNDLE_RUN_BYTECODE", "bundle_load_biz", "run_bytecode", "hermes_adapter"),
        "DRN_BIZ_BUNDLE_REQUIRE" to Entry("DRN_BIZ_BUNDLE_REQUIRE", "bundle_load_biz", "run_require_call", "hermes_adapter"),

        "DRN_COMMON_BUNDLE_LOAD_AND_EXECUTE" to Entry("DRN_COMMON_BUNDLE_LOAD_AND_EXECUTE", "bundle_load_common", "load_and_execute", "drn_sdk"),
        "DRN_COMMON_BUNDLE_READ" to Entry("DRN_COMMON_BUNDLE_READ", "bundle_load_common", "read_bundle", "rn"),
        "DRN_COMMON_BUNDLE_PREPARE_JS" to Entry("DRN_COMMON_BUNDLE_PREPARE_JS", "bundle_load_common", "prepare_js", "rn"),
        "DRN_COMMON_BUNDLE_LOAD_BYTECODE" to Entry("DRN_COMMON_BUNDLE_LOAD_BYTECODE", "bundle_load_common", "load_bytecode", "hermes_adapter"),
        "DRN_COMMON_BUNDLE_RUN_BYTECODE" to Entry("DRN_COMMON_BUNDLE_RUN_BYTECODE", "bundle_load_common", "run_bytecode", "hermes_adapter"),
        "DRN_COMMON_BUNDLE_REQUIRE" to Entry("DRN_COMMON_BUNDLE_REQUIRE", "bundle_load_common", "run_require_call", "hermes_adapter"),

        // ========== Chunk 分支 ==========
        "DRN_CHUNK_LOAD" to Entry("DRN_CHUNK_LOAD", "bundle_load_chunk", "load_chunk", "drn_sdk"),
        "DRN_CHUNK_FETCH" to Entry("DRN_CHUNK_FETCH", "bundle_load_chunk", "fetch_subpackage", "drn_sdk"),
        "DRN_CHUNK_RETRY" to Entry("DRN_CHUNK_RETRY", "bundle_load_chunk", "retry", "drn_sdk"),
        "DRN_CHUNK_BUNDLE_LOAD" to Entry("DRN_CHUNK_BUNDLE_LOAD", "bundle_load_chunk", "load_bundle", "drn_sdk"),
        "DRN_CHUNK_BUNDLE_INVALID" to Entry("DRN_CHUNK_BUNDLE_INVALID", "bundle_load_chunk", "invalid_state", "drn_sdk"),
        "DRN_CHUNK_LOAD_TIMEOUT" to Entry("DRN_CHUNK_LOAD_TIMEOUT", "bundle_load_chunk", "load_timeout", "drn_sdk"),

        // ========== Phase 4：TurboModule ==========
        "DRN_TURBO_MODULE_GET_MODULE" to Entry("DRN_TURBO_MODULE_GET_MODULE", "turbo_module", "get_module", "rn"),
        "DRN_TURBO_MODULE_CREATE_MODULE" to Entry("DRN_TURBO_MODULE_CREATE_MODULE", "turbo_module", "create_module", "rn"),
        "DRN_TURBO_MODULE_FIRST_ACCESS" to Entry("DRN_TURBO_MODULE_FIRST_ACCESS", "turbo_module", "first_access", "rn"),
        "DRN_TURBO_MODULE_CALL_NATIVE" to Entry("DRN_TURBO_MODULE_CALL_NATIVE", "turbo_module", "call_native", "rn"),

        // ========== Phase 5：Render ==========
        "DRN_RENDER" to Entry("DRN_RENDER", "render", "render", "rn"),
        "DRN_RENDER_START_SURFACE" to Entry("DRN_RENDER_START_SURFACE", "render", "start_surface", "rn"),
        "DRN_RENDER_RUN_APPLICATION" to Entry("DRN_RENDER_RUN_APPLICATION", "render", "run_application", "rn"),
        "DRN_RENDER_COMMIT" to Entry("DRN_RENDER_COMMIT", "render", "commit", "rn"),
        "DRN_RENDER_MOUNT" to Entry("DRN_RENDER_MOUNT", "render", "mount", "rn"),

        // ========== Phase 6：Fabric Component + FCP ==========
        "DRN_FABRIC_COMPONENT_REGISTRY_INIT" to Entry("DRN_FABRIC_COMPONENT_REGISTRY_INIT", "get_engine", "init_component_registry", "rn"),
        "DRN_FABRIC_COMPONENT_FIRST_RESOLVE" to Entry("DRN_FABRIC_COMPONENT_FIRST_RESOLVE", "render", "first_resolve_component", "rn"),
        "DRN_FABRIC_COMPONENT_MOUNT_BATCH" to Entry("DRN_FABRIC_COMPONENT_MOUNT_BATCH", "render", "component_mount_batch", "rn"),
        "DRN_FABRIC_COMPONENT_CREATE_VIEW" to Entry("DRN_FABRIC_COMPONENT_CREATE_VIEW", "render", "create_view", "rn"),
        "DRN_FCP" to Entry("DRN_FCP", "render", "fcp", "fcp_adapter"),

        // Trace 自身诊断
        "DRN_TRACE_DIAGNOSTIC" to Entry("DRN_TRACE_DIAGNOSTIC", "trace_diagnostic", "diagnostic", "all"),
    )

    // 点事件名：集合中且字典命中的名字优先解析为 POINT，不再按后缀判定
    private val pointEvents: Set<String> = setOf(
        "DRN_PAGE_ENTER",
        "DRN_PAGE_EXIT",
        "DRN_PAGE_RELOAD",
        "DRN_FCP",
        "DRN_TRACE_DIAGNOSTIC",
    )

    /** 公开方法：字典是否包含某 base 名 */
    fun contains(baseName: String): Boolean = entries.containsKey(baseName)

    /** 公开方法：按 base 名查 Entry */
    fun lookup(baseName: String): Entry? = entries[baseName]

    /**
     * 公开方法：解析 DRN 原始 collection 名（如 "DRN_ENGINE_INIT_HYBRID_END"），
     * 返回结构化字段；非 DRN 或未注册返回 null。
     */
    fun parseMarkerName(markerName: String): ParsedMarker? {
        // An empty name is rejected before any lookup.
        if (markerName.isEmpty()) return null
        // Only names that are both listed as point events and registered skip suffix parsing.
        // Matching is exact and case-sensitive.
        if (pointEvents.contains(markerName) && entries.containsKey(markerName)) {
            // A point event has no start or end pair, so its action is "POINT" and its result is
            // always "success".
            return ParsedMarker(baseName = markerName, action = "POINT", drnResult = "success")
        }
        // 按后缀判定
        for ((suffix, drnResult) in suffixActions) {
            // A suffix match alone is not enough. If the stripped base is not registered, the loop
            // moves on, and the name can still hit the bare-name fallback below.
            if (markerName.endsWith(suffix)) {
                // removeSuffix drops exactly one trailing occurrence. For example,
                // "DRN_ENGINE_INIT_HYBRID_END" becomes "DRN_ENGINE_INIT_HYBRID".
                val base = markerName.removeSuffix(suffix)
                // Example: "DRN_CHUNK_LOAD_TIMEOUT_END" fails "_TIMEOUT" because it does not end
                // with it, then matches "_END". Its base DRN_CHUNK_LOAD_TIMEOUT is registered, so
                // the result is action END with "success". By contrast, the bare
                // "DRN_CHUNK_LOAD_TIMEOUT" matches "_TIMEOUT" first, and DRN_CHUNK_LOAD is
                // registered, so it returns base DRN_CHUNK_LOAD with result "timeout".
                if (entries.containsKey(base)) {
                    // The action keeps the suffix's upper case without the leading underscore, for
                    // example "START". The drnResult comes from the lower-case table value paired
                    // with that suffix.
                    return ParsedMarker(
                        baseName = base,
                        action = suffix.removePrefix("_"),
                        drnResult = drnResult,
                    )
                }
            }
        }
        // 无后缀但字典命中（兜底为 POINT）
        if (entries.containsKey(markerName)) {
            // This path covers registered names that are not in the point set and carry no status
            // suffix whose stripped base is registered. For example, "DRN_BUNDLE_CACHE_HIT" ends
            // in none of the suffixes, so it returns POINT with "success".
            return ParsedMarker(markerName, "POINT", "success")
        }
        // Null means the name is unregistered under every interpretation. This includes names that
        // end in a suffix but whose base and full name are both absent from the map.
        return null
    }

    /**
     * Holds the parse result only. baseName is always a key present in the entries map when this
     * object is returned, so lookup(baseName) on it yields a non-null Entry.
     */
    data class ParsedMarker(
        val baseName: String,
        val action: String,
        val drnResult: String,
    )
}
