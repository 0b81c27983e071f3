/*
 * Answers the BMListFrozenBundles request with the list of locked bundles. It reads the list from
 * DRNBundleManager.debugPanel.getLockBundleList, converts it to a writable array under the key
 * frozenBundles, and resolves the promise with a success response that carries it. An exception
 * from reading or converting is logged and returned in the code and message fields. The promise is
 * resolved in both cases and is never rejected.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.common.map.model.DebugPanelResponses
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

/**
 * 获取锁包的包信息
 */
@ServiceProvider(ITurboModuleCommand::class)
class BMListFrozenBundlesCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String = "BMListFrozenBundles"

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        try {
            val bundles = DRNBundleManager.debugPanel.getLockBundleList()
            // The caller reads the list from under the key frozenBundles.
            val data = "frozenBundles".putArray(bundles.toWritableArray())
            promise?.resolve(buildResponse {
                DebugPanelResponses.fill(DebugPanelStatus.SUCCESS, this@buildResponse, "BMListFrozenBundles 成功")
                // responseData is set after fill, so the list is attached to the response that
                // fill has already stamped with SUCCESS.
                responseData = (data)
            })
        } catch (e: Exception) {
            Logger.loge("DRN-turbo-module", "e, $e")
            promise?.resolve(buildResponse {
                code = DebugPanelStatus.UNEXPECTED_NATIVE_ERROR.status
                // If the exception has no localized message, a fixed text is used instead.
                message = e.localizedMessage ?: "native抛异常了"
            })
        }
    }
}
