/*
 * Removes the lock from every bundle through DRNBundleManager.debugPanel.unlockAll, without
 * reading params. It then resolves the promise with success and logs the action.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.common.map.model.DebugPanelResponses
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 解除所有包的锁定
 */
@ServiceProvider(ITurboModuleCommand::class)
class BMUnlockAllCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String = "BMDefrostAllBundles"

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        //unlock all
        DRNBundleManager.debugPanel.unlockAll()
        // Success is reported unconditionally, because unlockAll gives back no result to check.
        promise?.resolve(buildResponse {
            DebugPanelResponses.fill(DebugPanelStatus.SUCCESS, this@buildResponse, "成功")
        })
        // The log line is written only after the promise has been resolved.
        Logger.log("DRN-turbo-module", "解除所有包锁定")
    }
}
