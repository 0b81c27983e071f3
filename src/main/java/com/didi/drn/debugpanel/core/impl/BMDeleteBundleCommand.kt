/*
 * Handles the BMRemoveBundle command. It reads name and version from the parameters and answers
 * MISSING_PARAMETERS when name is null or empty. Otherwise it hands both values to the debug
 * panel's deleteBundle and resolves success.
 */
package com.didi.drn.debugpanel.core.impl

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

private const val TAG = "DRN-turbo-module"

/**
 * desc   : 删除指定的drn bundle
 */
@ServiceProvider(ITurboModuleCommand::class)
class BMDeleteBundleCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String
        = "BMRemoveBundle"

    override fun executeCommand(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        // A null params map gives a null name here, which ends in the missing-parameter branch
        // below.
        val name: String? = params?.getString("name")
        // version may be null; it is passed to deleteBundle unchanged.
        val version: String? = params?.getString("version")

        if (name.isNullOrEmpty()) {
            Logger.loge(TAG, "缺少必要参数，name")
            // This is resolved, not rejected, and ProxyPromise turns code 2 into a reject with
            // code "2" and this message.
            promise?.resolve(buildResponse {
                code = DebugPanelStatus.MISSING_PARAMETERS.status
                message = "缺少必要参数，name"
            })
            return
        }
        // name is known to be non-null here because the isNullOrEmpty check above returns early.
        DRNBundleManager.debugPanel
            .deleteBundle(name, version)
        promise?.resolve(buildResponse {
            code = DebugPanelStatus.SUCCESS.status
            message = "drn bundle 删除成功"
        })
    }
}
