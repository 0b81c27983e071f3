/*
 * Reports the size in bytes of one bundle identified by the name and version parameters.
 * executeCommand checks both parameters synchronously and resolves with MISSING_PARAMETERS if the
 * check fails. Otherwise it launches a GlobalScope coroutine that looks up the size and resolves
 * with SUCCESS and a bundleSizeInBytes field.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.common.map.model.ResponseStatusHelper
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.debugpanel.util.putLong
import com.didi.drn.util.Logger
import com.draberio.bundle.manager.DRNBundleManager
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@ServiceProvider(ITurboModuleCommand::class)
class BMGetBundleSizeCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String = "BMGetBundleSize"

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val name = params?.getString("name")
        val version = params?.getString("version")
        // The check fails when either value is null or empty, for example name "a" with version
        // "", or a null params map. `or` evaluates both sides.
        if (name.isNullOrEmpty() or version.isNullOrEmpty()) {
            Logger.loge("DRN-turbo-module", "缺少必要参数，name、version")
            promise?.resolve(buildResponse {
                ResponseStatusHelper.applyStatus(DebugPanelStatus.MISSING_PARAMETERS, this, "缺少必要参数，name、version")
            })
            // Returning here stops the size lookup from running after the error response has been
            // sent. It also lets the later `!!` rely on both values being non-empty.
            return
        }
        GlobalScope.launch {
            val bundleSize = DRNBundleManager.debugPanel.getSingleBundleSize(name!!, version!!)
            promise?.resolve(buildResponse {
                ResponseStatusHelper.applyStatus(DebugPanelStatus.SUCCESS, this, "获取bundle大小成功")
                // A null size from the lookup is reported as 0 bytes rather than as an error.
                responseData = "bundleSizeInBytes".putLong(bundleSize ?: 0L)
            })
        }
    }
}
