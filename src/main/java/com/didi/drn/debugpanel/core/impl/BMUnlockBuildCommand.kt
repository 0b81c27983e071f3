/*
 * Unlocks the build for one bundle, chosen by name. A null params map, or a name that is null or
 * empty, gets a MISSING_PARAMETERS response and nothing else happens. Otherwise the name goes to
 * DRNBundleManager.debugPanel.unlockBuild, the promise is resolved with success, and the end of
 * the unlock is logged.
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
 * 根据包名解锁build
 */
@ServiceProvider(ITurboModuleCommand::class)
class BMUnlockBuildCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String = "BMDefrostBuildForBundle"

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // Only name is read. No version is needed to unlock a build.
        val name = params?.getString("name")
        // The isNullOrEmpty check also smart-casts name to a non-null String for unlockBuild.
        if (name.isNullOrEmpty()) {
            val message = "缺少必要参数，name"
            Logger.loge("DRN-turbo-module", message)
            promise?.resolve(buildResponse {
                DebugPanelResponses.fill(
                    DebugPanelStatus.MISSING_PARAMETERS,
                    this@buildResponse,
                    message
                )
            })
            // Returning here keeps unlockBuild from being called without a name.
            return
        }
        DRNBundleManager.debugPanel.unlockBuild(name)

        promise?.resolve(buildResponse {
            DebugPanelResponses.fill(DebugPanelStatus.SUCCESS, this@buildResponse, "BMDefrostBuildForBundle 成功")
        })
        // The bundle name is included in the log line, so entries for different bundles can be
        // told apart.
        Logger.log("DRN-turbo-module", "$name, 解锁buildVersion结束")
    }
}
