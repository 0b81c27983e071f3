/*
 * Handles ResetDRN. It calls resetBundleManager on DRNBundleManager.debugPanel, clears the stored
 * float icon state through DebugPanelManager, and then resolves a success response.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.common.map.model.AppStateListener
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.debugpanel.util.buildResponse
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 功能: 重置 bundle 管理器并清除浮窗图标的存储状态
 */
@ServiceProvider(ITurboModuleCommand::class)
class ResetDRNCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "ResetDRN"
    }

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // Both steps always run, in this order, whatever params hold; a null promise still lets
        // the reset happen.
        DRNBundleManager.debugPanel.resetBundleManager()
        DebugPanelManager.clearFloatIconSp()
        // Success is reported without checking the outcome of either step.
        promise?.resolve(
            buildResponse { AppStateListener.fill(DebugPanelStatus.SUCCESS, this, "重置成功") }
        )
    }
}
