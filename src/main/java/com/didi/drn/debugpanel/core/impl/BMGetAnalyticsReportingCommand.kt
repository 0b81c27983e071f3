/*
 * Exposes a turbo module command that reports whether offline tracking reporting is on. It reads
 * the current flag from EnvManager and resolves the promise with a success status and a map
 * holding a single isOn boolean.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.common.map.model.ResponseStatusHelper
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.env.EnvManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider
class BMGetAnalyticsReportingCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String = "BMGetAnalyticsReporting"

    override fun executeCommand(
        reactContext: ReactApplicationContext,
        param: ReadableMap?,
        promise: Promise?
    ) {

        // Only the in-memory EnvManager value is read here; the sp_drn_bundle_env preference
        // written by the set command is not consulted.
        val isOn = EnvManager.offlineTrackReportStatus;
        // A null promise skips the reply, but the log call below still runs.
        promise?.resolve(buildResponse {
            ResponseStatusHelper.applyStatus(DebugPanelStatus.SUCCESS, this, "成功")
            val map = Arguments.createMap()
            map.putBoolean("isOn", isOn)
            responseData = map
        })

        Logger.log("DRN-turbo-module", "获取埋点上报的开关状态完成")
    }
}
