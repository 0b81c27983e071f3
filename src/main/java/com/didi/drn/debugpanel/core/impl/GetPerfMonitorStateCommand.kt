/*
 * Answers GetPerfMonitorVisibility with a success response whose data holds
 * DebugPanelManager.monitorVisibleState under isPerfMonitorVisible. It follows the same pattern as
 * the float window query, but for the performance monitor flag.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.common.map.model.AppStateListener
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.debugpanel.util.putBoolean
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 功能: 获取是否显示帧率面板
 */
@ServiceProvider(ITurboModuleCommand::class)
class GetPerfMonitorStateCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "GetPerfMonitorVisibility"
    }

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // Read once per call; params and reactContext are not used, so the answer depends only on
        // this flag.
        val monitorVisibleState = DebugPanelManager.monitorVisibleState
        // A null promise means the state is read but no response is sent.
        promise?.resolve(
            buildResponse {
                AppStateListener.fill(DebugPanelStatus.SUCCESS, this, "成功")
                responseData = (
                    "isPerfMonitorVisible".putBoolean(monitorVisibleState)
                )
            }
        )
    }
}
