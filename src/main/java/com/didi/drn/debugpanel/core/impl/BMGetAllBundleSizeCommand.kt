/*
 * Reports the combined size in bytes of all bundles to a JavaScript caller under the command name
 * "BMGetSizeOfAllBundles". The lookup runs in a coroutine launched on GlobalScope, so
 * executeCommand returns before the promise is resolved. The response carries a SUCCESS status and
 * one long field named sizeInBytes.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.common.map.model.ResponseStatusHelper
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.debugpanel.util.putLong
import com.draberio.bundle.manager.DRNBundleManager
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@ServiceProvider(ITurboModuleCommand::class)
class BMGetAllBundleSizeCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String = "BMGetSizeOfAllBundles"

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // The lookup runs off the calling thread. If promise is null, the size is still computed
        // but never delivered.
        GlobalScope.launch {
            val allSize = DRNBundleManager.debugPanel.getAllBundlesSize()
            promise?.resolve(buildResponse {
                ResponseStatusHelper.applyStatus(DebugPanelStatus.SUCCESS, this, "获取All bundles大小成功")
                responseData = "sizeInBytes".putLong(allSize)
            })
        }
    }
}
