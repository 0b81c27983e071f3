/*
 * Locks or unlocks one bundle version. It reads name, version and isFrozen from params. If any of
 * them is missing, it resolves with MISSING_PARAMETERS and stops. Otherwise it passes all three
 * values to DRNBundleManager.debugPanel.setLockBundleState, resolves with success and logs which
 * change was made.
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
 * 锁/解包
 */
@ServiceProvider(ITurboModuleCommand::class)
class BMSetBundleFreezeStateCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String = "BMSetBundleFreezeState"

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val name = params?.getString("name")
        val version = params?.getString("version")
        // getBoolean yields a plain boolean, so isFrozen is null only when params itself is null.
        val isFrozen = params?.getBoolean("isFrozen")
        // For example, name "a" with version "" is rejected, because an empty string counts as
        // missing just like null.
        if (name.isNullOrEmpty() || version.isNullOrEmpty() || isFrozen == null) {
            val message = "缺少必要参数，name、version、isFrozen"
            Logger.loge("DRN-turbo-module", message)
            promise?.resolve(buildResponse {
                DebugPanelResponses.fill(
                    DebugPanelStatus.MISSING_PARAMETERS,
                    this@buildResponse,
                    message
                )
            })
            // Returning here keeps setLockBundleState from running with partial input.
            return
        }
        //set lock bundle state
        DRNBundleManager.debugPanel.setLockBundleState(name,version,isFrozen)

        // There is no try block, so an exception from setLockBundleState leaves the method before
        // this resolve runs.
        promise?.resolve(buildResponse {
            DebugPanelResponses.fill(DebugPanelStatus.SUCCESS, this@buildResponse, "BMSetBundleFreezeState 成功")
        })
        // After the null check above, isFrozen is smart-cast to Boolean.
        val tips = if(isFrozen) {
            "${name}@${version}, 锁包成功"
        }else{
            "${name}@${version}, 解包成功"
        }
        Logger.log("DRN-turbo-module", tips)
    }
}
