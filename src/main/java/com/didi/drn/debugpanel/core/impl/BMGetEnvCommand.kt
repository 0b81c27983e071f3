/*
 * Returns the bundle manager's current environment id to a JavaScript caller under the command
 * name "BMGetCurrentEnvironment". Unlike the size commands, it runs synchronously on the calling
 * thread. It resolves the promise with SUCCESS and an integer environmentId field, then logs the
 * value.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.common.map.model.ResponseStatusHelper
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.debugpanel.util.putInt
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 获取环境
 */
@ServiceProvider(ITurboModuleCommand::class)
class BMGetEnvCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String = "BMGetCurrentEnvironment"

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val env = DRNBundleManager.debugPanel.getEnv()
        promise?.resolve(buildResponse {
            ResponseStatusHelper.applyStatus(DebugPanelStatus.SUCCESS, this, "BMGetCurrentEnvironment 成功")
            responseData = "environmentId".putInt(env)
        })
        // The log line is written after resolution, so it appears even when promise is null.
        Logger.log("${getCommandName()}, execute env = $env")
    }
}
