/*
 * Handles a command that shows or hides the debug panel's floating icon from a boolean "isVisible"
 * parameter. It passes the value to DebugPanelManager.setIconVisibleState and resolves the promise
 * with a buildResponse status. Validation comes before the change, so a call missing the key
 * changes nothing.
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
class SetFloatWindowStateCommand : AbsTurboModuleCommand() {
    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // Only a non-null map is checked. When "isVisible" is absent, the promise resolves with
        // MISSING_PARAMETERS instead of being rejected.
        if (params != null && !params.hasKey("isVisible")) {
            promise?.resolve(buildResponse {
                DebugPanelStatus.MISSING_PARAMETERS to "缺少isVisible"
            })
            Logger.loge("DRN-turbo-module", "缺少isVisible")
            return
        }
        // Null params yields false here, so the icon is hidden and SUCCESS is reported. With a
        // null promise the change still applies, but no reply is sent.
        val isVisible = params?.getBoolean("isVisible") == true
        DebugPanelManager.setIconVisibleState(isVisible)
        promise?.resolve(buildResponse {
            DebugPanelStatus.SUCCESS to "切换悬浮窗显示状态成功"
        })
    }

    override fun getCommandName(): String {
        // This string, not the class name, is the command name, and its wording differs from the
        // class name.
        return "SetFloatingWindowVisibility"
    }
}
