/*
 * Answers GetFloatingWindowVisibility by reading DebugPanelManager.iconVisibleState and resolving
 * the promise with a success response whose data carries that flag under the key
 * isFloatingWindowVisible.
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
 * 功能: 获取是否显示浮窗
 */
@ServiceProvider(ITurboModuleCommand::class)
class GetFloatWindowStateCommand : AbsTurboModuleCommand() {
    /**
     * This string is the route name callers send, and it is also what GetHostInfo lists in
     * supportedRoutes.
     */
    override fun getCommandName(): String {
        return "GetFloatingWindowVisibility"
    }

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // Read once per call; params are not consulted, so any input gets the same answer.
        val iconVisibleState = DebugPanelManager.iconVisibleState
        // With a null promise the flag is read but nothing is answered.
        promise?.resolve(
            buildResponse {
                AppStateListener.fill(DebugPanelStatus.SUCCESS, this, "成功")
                responseData = ("isFloatingWindowVisible".putBoolean(iconVisibleState))
            }
        )
    }
}
