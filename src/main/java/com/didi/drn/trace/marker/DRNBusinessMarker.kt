/*
 * Holds the trace marker names, diagnostic codes and action suffixes, plus two entry points that
 * forward markers to DRNTraceContextManager.markerRegistry. Both diagnostic and log first check
 * DRNTraceContextManager.isEnabled and then choose a path by trace id. A null or empty id goes to
 * emitDiagnostic without an id; any other id goes to emit. Marker names come from markerName,
 * which joins a base name and an action suffix. Each body runs inside runCatching, so a throwing
 * registry is reported through Logger instead of reaching the caller.
 */
package com.didi.drn.trace.marker

import com.didi.drn.trace.context.DRNTraceContextManager
import com.didi.drn.util.Logger

object DRNBusinessMarker {
    /**
     * Stage base names, paired with an ACTION_ suffix through markerName; for example
     * DRN_BUNDLE_DOWNLOAD with ACTION_START becomes DRN_BUNDLE_DOWNLOAD_START.
     */
    const val DRN_ENGINE_FIND = "DRN_ENGINE_FIND"
    const val DRN_COMMON_BUNDLE_LOAD_AND_EXECUTE = "DRN_COMMON_BUNDLE_LOAD_AND_EXECUTE"
    const val DRN_BASE_BUNDLE_LOAD_AND_EXECUTE = "DRN_BASE_BUNDLE_LOAD_AND_EXECUTE"
    const val DRN_BIZ_BUNDLE_LOAD_AND_EXECUTE = "DRN_BIZ_BUNDLE_LOAD_AND_EXECUTE"
    const val DRN_BASE_BUNDLE_READ = "DRN_BASE_BUNDLE_READ"
    const val DRN_BASE_BUNDLE_PREPARE_JS = "DRN_BASE_BUNDLE_PREPARE_JS"
    const val DRN_BIZ_BUNDLE_READ = "DRN_BIZ_BUNDLE_READ"
    const val DRN_BIZ_BUNDLE_PREPARE_JS = "DRN_BIZ_BUNDLE_PREPARE_JS"
    const val DRN_CHUNK_FETCH = "DRN_CHUNK_FETCH"
    const val DRN_CHUNK_BUNDLE_LOAD = "DRN_CHUNK_BUNDLE_LOAD"
    const val DRN_CHUNK_LOAD_TIMEOUT = "DRN_CHUNK_LOAD_TIMEOUT"
    const val DRN_CHUNK_BUNDLE_INVALID = "DRN_CHUNK_BUNDLE_INVALID"
    const val DRN_CHUNK_LOAD = "DRN_CHUNK_LOAD"
    const val DRN_CHUNK_RETRY = "DRN_CHUNK_RETRY"
    const val DRN_CHUNK_RESOLVE = "DRN_CHUNK_RESOLVE"
    const val DRN_ENGINE_CREATE_REACT_INSTANCE = "DRN_ENGINE_CREATE_REACT_INSTANCE"
    const val DRN_ENGINE_INIT_BINDINGS = "DRN_ENGINE_INIT_BINDINGS"
    const val DRN_ENGINE_INIT_FABRIC = "DRN_ENGINE_INIT_FABRIC"
    const val DRN_ENGINE_CREATE_JS_RUNTIME = "DRN_ENGINE_CREATE_JS_RUNTIME"
    const val DRN_ENGINE_INIT_HYBRID = "DRN_ENGINE_INIT_HYBRID"
    const val DRN_ENGINE_INIT_TURBO_MODULE = "DRN_ENGINE_INIT_TURBO_MODULE"
    const val DRN_ENGINE_REACT_CONTEXT_INITIALIZED = "DRN_ENGINE_REACT_CONTEXT_INITIALIZED"
    const val DRN_RENDER_START_SURFACE = "DRN_RENDER_START_SURFACE"
    const val DRN_RENDER = "DRN_RENDER"
    const val DRN_RENDER_TIMEOUT = "DRN_RENDER_TIMEOUT"
    const val DRN_FCP = "DRN_FCP"
    const val DRN_BUNDLE_GET = "DRN_BUNDLE_GET"
    const val DRN_BUNDLE_VERIFY = "DRN_BUNDLE_VERIFY"
    const val DRN_BUNDLE_DOWNLOAD = "DRN_BUNDLE_DOWNLOAD"
    const val DRN_BUNDLE_UNZIP = "DRN_BUNDLE_UNZIP"
    const val DRN_BUNDLE_DECRYPT = "DRN_BUNDLE_DECRYPT"
    const val DRN_BUNDLE_MODULE_VERIFY = "DRN_BUNDLE_MODULE_VERIFY"
    const val DRN_BUNDLE_PERSIST = "DRN_BUNDLE_PERSIST"
    const val DRN_RENDER_RUN_APPLICATION = "DRN_RENDER_RUN_APPLICATION"
    const val DRN_RENDER_MOUNT = "DRN_RENDER_MOUNT"
    const val DRN_RENDER_COMMIT = "DRN_RENDER_COMMIT"
    const val DRN_TURBO_MODULE_GET_MODULE = "DRN_TURBO_MODULE_GET_MODULE"
    const val DRN_TURBO_MODULE_CREATE_MODULE = "DRN_TURBO_MODULE_CREATE_MODULE"
    const val DRN_TURBO_MODULE_CALL_NATIVE = "DRN_TURBO_MODULE_CALL_NATIVE"
    const val DRN_TURBO_MODULE_FIRST_ACCESS = "DRN_TURBO_MODULE_FIRST_ACCESS"
    const val DRN_ANDROID_SWITCH_UI_THREAD = "DRN_ANDROID_SWITCH_UI_THREAD"

    const val DRN_FABRIC_COMPONENT_REGISTRY_INIT = "DRN_FABRIC_COMPONENT_REGISTRY_INIT"
    const val DRN_FABRIC_COMPONENT_FIRST_RESOLVE = "DRN_FABRIC_COMPONENT_FIRST_RESOLVE"
    const val DRN_FABRIC_COMPONENT_CREATE_VIEW = "DRN_FABRIC_COMPONENT_CREATE_VIEW"
    const val DRN_FABRIC_COMPONENT_MOUNT_BATCH = "DRN_FABRIC_COMPONENT_MOUNT_BATCH"

    /**
     * With a usable trace id, diagnostic emits under this one marker name and carries the caller's
     * code in diagnosticCode rather than in the name.
     */
    const val DRN_TRACE_DIAGNOSTIC = "DRN_TRACE_DIAGNOSTIC"
    const val DIAGNOSTIC_BUNDLE_SUB_STAGE_HOOK_MISSING = "BUNDLE_SUB_STAGE_HOOK_MISSING"
    const val DIAGNOSTIC_TURBO_MODULE_TRACE_ID_MISSING = "TURBO_MODULE_TRACE_ID_MISSING"
    const val DIAGNOSTIC_CHUNK_TRACE_ID_MISSING = "CHUNK_TRACE_ID_MISSING"
    const val DIAGNOSTIC_FCP_DUPLICATED = "FCP_DUPLICATED"
    const val DIAGNOSTIC_FCP_TRACE_ID_MISSING = "FCP_TRACE_ID_MISSING"
    const val DIAGNOSTIC_TRACE_ROUTE_MISSING = "TRACE_ROUTE_MISSING"
    const val DIAGNOSTIC_TRACE_EMITTER_MISSING = "TRACE_EMITTER_MISSING"
    const val DIAGNOSTIC_TRACE_ROUTE_SOURCE_URL_EMPTY = "TRACE_ROUTE_SOURCE_URL_EMPTY"
    const val DIAGNOSTIC_TRACE_ROUTE_SOURCE_URL_DUPLICATED = "TRACE_ROUTE_SOURCE_URL_DUPLICATED"
    const val DIAGNOSTIC_DRN_CONTAINER_NULL_IN_V2 = "DRN_CONTAINER_NULL_IN_V2"

    /**
     * Action suffixes appended by markerName; ACTION_POINT is the default action of log,
     * markerName and logBusinessMarker.
     */
    const val ACTION_POINT = ""
    const val ACTION_START = "START"
    const val ACTION_END = "END"
    const val ACTION_SKIP = "SKIP"
    const val ACTION_TIMEOUT = "TIMEOUT"
    const val ACTION_FAIL = "FAIL"
    const val ACTION_CANCEL = "CANCEL"

    /**
     * Reports a diagnostic code for a trace; when no usable trace id is given, the code still goes
     * out through emitDiagnostic with a null id.
     */
    fun diagnostic(
        traceId: String?,
        diagnosticCode: String,
    ) {
        runCatching {
            // The return inside runCatching is non-local because runCatching is inline, so it
            // exits diagnostic itself and nothing is emitted or logged while tracing is disabled.
            if (!DRNTraceContextManager.isEnabled()) {
                return
            }
            if (traceId.isNullOrEmpty()) {
                DRNTraceContextManager.markerRegistry.emitDiagnostic(
                    null,
                    diagnosticCode,
                )
                return
            }
            DRNTraceContextManager.markerRegistry.emit(
                traceId = traceId,
                markerName = DRN_TRACE_DIAGNOSTIC,
                diagnosticCode = diagnosticCode,
            )
        }.onFailure { throwable ->
            Logger.log("DRNBusinessMarker", "diagnostic marker failed code=$diagnosticCode reason=${throwable.message}")
        }
    }

    /**
     * Emits a named marker for a trace: the name is markerName(baseName, action), and
     * correlationId, bundlePath and payload are passed straight to the registry's emit.
     */
    fun log(
        traceId: String?,
        baseName: String,
        action: String = ACTION_POINT,
        diagnosticCode: String? = null,
        correlationId: Long = 0L,
        bundlePath: String? = null,
        payload: Map<String, Any?> = emptyMap(),
    ) {
        // Any throwable from isEnabled or the registry is caught here and only logged with
        // baseName and action, so a failing emit does not reach the caller.
        runCatching {
            if (!DRNTraceContextManager.isEnabled()) {
                return
            }
            // Unlike diagnostic, a missing trace id here reports the fixed code TRACE_ID_MISSING,
            // and baseName, action and payload are dropped.
            if (traceId.isNullOrEmpty()) {
                DRNTraceContextManager.markerRegistry.emitDiagnostic(
                    null,
                    "TRACE_ID_MISSING",
                )
                return
            }
            DRNTraceContextManager.markerRegistry.emit(
                traceId = traceId,
                markerName = markerName(baseName, action),
                diagnosticCode = diagnosticCode,
                correlationId = correlationId,
                bundlePath = bundlePath,
                payload = payload,
            )
        }.onFailure { throwable ->
            Logger.log("DRNBusinessMarker", "log marker failed baseName=$baseName action=$action reason=${throwable.message}")
        }
    }

    // An empty action yields the plain base name; otherwise "<baseName>_<action>".
    fun markerName(
        baseName: String,
        action: String = ACTION_POINT,
    ): String {
        // For example, baseName DRN_CHUNK_FETCH with ACTION_FAIL gives DRN_CHUNK_FETCH_FAIL; the
        // action is appended as given, with no case change or validation.
        return if (action.isNotEmpty()) {
            "${baseName}_$action"
        } else {
            baseName
        }
    }

}
