/*
 * Adds a TraceMarkerEmitter extension that records a business marker through the emitter's own
 * logMarkerPoint, with no trace id lookup, and names it with DRNBusinessMarker.markerName. It does
 * nothing when tracing is disabled, and failures are caught and logged as in DRNBusinessMarker.
 */
@file:JvmName("DRNBusinessMarkerKt")

package com.didi.drn.trace.marker

import com.didi.drn.trace.context.DRNTraceContextManager
import com.didi.drn.trace.context.TraceMarkerEmitter
import com.didi.drn.util.Logger

fun TraceMarkerEmitter.logBusinessMarker(
    baseName: String,
    action: String = DRNBusinessMarker.ACTION_POINT,
    diagnosticCode: String? = null,
    payload: Map<String, Any?> = emptyMap(),
) {
    runCatching {
        if (!DRNTraceContextManager.isEnabled()) return
        logMarkerPoint(
            markerName = DRNBusinessMarker.markerName(baseName, action),
            diagnosticCode = diagnosticCode,
            payload = payload,
        )
    }.onFailure { throwable ->
        Logger.log("DRNBusinessMarker", "emitter marker failed baseName=$baseName action=$action reason=${throwable.message}")
    }
}
