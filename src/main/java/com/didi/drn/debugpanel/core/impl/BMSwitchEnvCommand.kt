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
 * 切换环境
 */
@ServiceProvider(ITurboModuleCommand::class)
class BMSwitchEnvCommand : AbsTurboModuleCommand() {

    /**
     * Callers use "BMSwitchEnvironment", which differs from the class name.
     */
    override fun getCommandName(): String = "BMSwitchEnvironment"

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // Comparing with true means both a null params map and a map without the key are
        // rejected.
        if(params?.hasKey("environmentId") != true) {
            val message = "缺少environmentId"
            promise?.resolve(buildResponse {
                DebugPanelResponses.fill(DebugPanelStatus.MISSING_PARAMETERS, this@buildResponse, message)
            })
            Logger.loge("DRN-turbo-module", message)
            return
        }
        // params is non-null here, so the fallback 0 is never used.
        var environmentId = params?.getInt("environmentId")?: 0
        // Any int is passed on unchecked.
        DRNBundleManager.debugPanel.switchEnv(environmentId)
        promise?.resolve(buildResponse {
            DebugPanelResponses.fill(DebugPanelStatus.SUCCESS, this@buildResponse, "切换环境成功")
        })
    }
}
