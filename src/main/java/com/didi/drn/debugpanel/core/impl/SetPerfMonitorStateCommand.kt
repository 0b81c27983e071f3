/*
 * Handles a command that shows or hides the performance monitor window from a boolean "isVisible"
 * parameter, using DebugPanelManager.setMonitorVisibleState. It then resolves the promise with a
 * status from buildResponse. It validates before applying, like the floating-window command, so a
 * missing key leaves the monitor state as it was.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
class SetPerfMonitorStateCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "SetPerfMonitorVisibility"
    }

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // For a non-null map without "isVisible", the call ends here with a resolved
        // MISSING_PARAMETERS response and an error log.
        if (params != null && !params.hasKey("isVisible")) {
            promise?.resolve(buildResponse {
                DebugPanelStatus.MISSING_PARAMETERS to "缺少isVisible"
            })
            Logger.loge("DRN-turbo-module", "缺少isVisible")
            return
        }
        // A null params map gives false (null == true), so the monitor is hidden while SUCCESS is
        // still reported.
        val monitorState = params?.getBoolean("isVisible") == true
        DebugPanelManager.setMonitorVisibleState(monitorState)
        promise?.resolve(buildResponse {
            DebugPanelStatus.SUCCESS to "性能悬浮窗显示成功"
        })
    }

}
