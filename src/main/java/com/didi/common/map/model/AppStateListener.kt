package com.didi.common.map.model

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.model.DebugPanelResponse
import com.didi.drn.util.Logger
import com.didi.hawaii.log.HWLog

/**
 * Shared helpers of the debug panel's commands, which the commands reach under this name:
 * filling a response's status and logging a labelled value; the navigation wrapper logs its calls through it.
 */
object AppStateListener {
    /** Sets the response's code from status and its message. */
    fun fill(status: DebugPanelStatus, response: DebugPanelResponse, message: String) {
        response.code = status.status
        response.message = message
    }

    /** Logs prefix followed by value under tag. */
    fun logWithPrefix(prefix: String, value: String?, logger: Logger, tag: String) {
        logger.log(tag, prefix + value)
    }

    /** Logs prefix + value + suffix under tag (value given last). */
    @JvmStatic
    fun logWithBoolean(prefix: String, suffix: String, tag: String, value: Boolean) {
        HWLog.i(tag, prefix + value + suffix)
    }

    /** Logs prefix + value + suffix under tag (value given first). */
    @JvmStatic
    fun logWithInt(value: Int, prefix: String, suffix: String, tag: String) {
        HWLog.i(tag, prefix + value + suffix)
    }

    /** Logs prefix + value + suffix under tag (a list printed through its toString, null as "null"). */
    @JvmStatic
    fun logWithValue(prefix: String, value: List<*>?, suffix: String, tag: String) {
        HWLog.i(tag, prefix + value + suffix)
    }
}
