package com.didi.common.map.model

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.model.DebugPanelResponse
import com.didi.drn.util.Logger

/**
 * Shared helpers of the debug panel's commands, which the commands reach under this name:
 * filling a response's status and logging a labelled value.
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
}
