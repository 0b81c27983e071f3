/*
 * Debug panel command named BMClearCache, provided as an ITurboModuleCommand service. It asks the
 * bundle manager's debug panel to clear bundles, then resolves a success response.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
class BMClearCacheCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String
        = "BMClearCache"

    override fun executeCommand(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        DRNBundleManager.debugPanel.clearBundle()
        // Code 0 means that, when this runs through execute, ProxyPromise passes the response on
        // as a resolve rather than a reject.
        promise?.resolve(buildResponse {
            code = DebugPanelStatus.SUCCESS.status
            message = "drn bundle 清理成功"
        })
    }
}
