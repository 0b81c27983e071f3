/*
 * Reports whether forced analytics reporting is switched on. It reads trackForceReportToggle from
 * DebugPanelStore, resolves the promise with a success response carrying that flag, then writes a
 * log line.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.store.DebugPanelStore
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.debugpanel.util.putBoolean
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 调试能力-获取埋点开关状态
 */

@ServiceProvider(ITurboModuleCommand::class)
class GetAnalyticsReportingCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String = "BMGetAnalyticsReporting"

    override fun executeCommand(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        // The flag is read once up front, so the reply reflects the store value at call time.
        val trackForceReportToggle = DebugPanelStore.trackForceReportToggle
        promise?.resolve(buildResponse {

            code = DebugPanelStatus.SUCCESS.status
            message = "成功"
            // The flag goes under the key isOn.
            responseData = "isOn".putBoolean(trackForceReportToggle)

        })
        // This line is logged after resolve, and even when the promise is null.
        Logger.log("DRN-turbo-module","获取埋点上报的开关状态完成")
    }
}
