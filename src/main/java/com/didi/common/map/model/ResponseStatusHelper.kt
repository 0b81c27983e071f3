package com.didi.common.map.model

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.model.DebugPanelResponse

/** Sets a debug panel response's status, for the bundle-query commands. */
object ResponseStatusHelper {
    fun applyStatus(status: DebugPanelStatus, response: DebugPanelResponse, message: String) {
        AppStateListener.fill(status, response, message)
    }
}
