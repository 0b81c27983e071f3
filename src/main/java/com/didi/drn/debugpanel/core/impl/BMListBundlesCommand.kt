/*
 * Returns the list of known bundles under the command name "BMListBundles". It fetches the list
 * synchronously, converts it to a writable array under the key bundles, and resolves with SUCCESS.
 * Any exception from fetching or converting is logged and turned into a resolved
 * UNEXPECTED_NATIVE_ERROR response.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.common.map.model.ResponseStatusHelper
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.debugpanel.util.putArray
import com.didi.drn.debugpanel.util.toWritableArray
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
class BMListBundlesCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String = "BMListBundles"

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        try {
            // Building the map first means a failure in getBundleList or toWritableArray reaches
            // the catch before any response is resolved.
            val map = "bundles".putArray(DRNBundleManager.debugPanel.getBundleList().toWritableArray())
            promise?.resolve(buildResponse {
                ResponseStatusHelper.applyStatus(DebugPanelStatus.SUCCESS, this, "BMListBundles 成功")
                responseData = map
            })
        } catch (e: Exception) {
            Logger.loge("DRN-turbo-module", "e, $e")
            // Errors resolve rather than reject the promise, so the caller reads the outcome from
            // code. When the exception has no localized message, the message falls back to fixed
            // text.
            promise?.resolve(buildResponse {
                code = DebugPanelStatus.UNEXPECTED_NATIVE_ERROR.status
                message = e.localizedMessage ?: "native抛异常了"
            })
        }
    }
}
