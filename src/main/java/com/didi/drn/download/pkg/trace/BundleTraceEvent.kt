/*
 * One trace event: a marker base name, an action, an optional diagnostic code and a payload map.
 */
package com.didi.drn.download.pkg.trace

import androidx.annotation.Keep

@Keep
data class BundleTraceEvent(
    val markerBaseName: String,
    val action: String,
    val diagnosticCode: String = "",
    val payload: Map<String, Any?> = emptyMap(),
)
