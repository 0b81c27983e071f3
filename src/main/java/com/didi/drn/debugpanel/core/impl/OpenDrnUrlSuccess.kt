/*
 * Reusable response block that passes SUCCESS, the response and a page-opened message to
 * AppStateListener.fill; OpenDrnUrlTask gives it to buildResponse.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.common.map.model.AppStateListener
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.model.DebugPanelResponse

internal object OpenDrnUrlSuccess : (DebugPanelResponse) -> Unit {
    override fun invoke(response: DebugPanelResponse) {
        AppStateListener.fill(
            DebugPanelStatus.SUCCESS,
            response,
            "打开页面成功"
        )
    }
}
