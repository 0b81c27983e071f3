package com.didi.common.map.model

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.model.DebugPanelResponse

/** Fills a debug panel response's status, for the bundle-manager commands. */
object DebugPanelResponses {
    fun fill(status: DebugPanelStatus, response: DebugPanelResponse, message: String) {
        AppStateListener.fill(status, response, message)
    }
}
