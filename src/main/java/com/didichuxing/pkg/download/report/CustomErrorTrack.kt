package com.didichuxing.pkg.download.report

import com.didi.crossplatform.track.PTracker
import com.didi.crossplatform.track.model.EngineItem

/**
 * Reports a named error of the package download (for example "error_io_zip") as a failed engine
 * item. code is the numeric error code as text; a code that is no number is sent as 0.
 */
internal fun PTracker.trackCustomError(name: String, code: String, errorMsg: String?, extra: Map<String, Any?>?) {
    val item = EngineItem()
    item.category = "custom_error"
    item.name = name
    item.status = "error"
    item.success = false
    item.errorMsg = if (extra.isNullOrEmpty()) errorMsg else "$errorMsg $extra"
    item.errorCode = code.toIntOrNull() ?: 0
    trackEngineItem(item)
}
