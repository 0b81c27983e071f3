package com.didi.drn.debugpanel.core.impl

import com.didi.common.map.model.AppStateListener
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil

/**
 * 功能: 根据 drnUrl 打开 DRN 页面
 */
@ServiceProvider(ITurboModuleCommand::class)
class OpenDrnUrlCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "OpenDrnUrl"
    }

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // If params is null, uriString is null and takes the missing-parameter branch below.
        val uriString = params?.getString("drnUrl")
        // Logged before validation, so missing or empty URLs are recorded too.
        AppStateListener.logWithPrefix("OpenDrnUrlCommand, url: ", uriString, Logger, "DRN-turbo-module")
        // Null and empty both resolve MISSING_PARAMETERS and never reach the UI thread.
        if (uriString.isNullOrEmpty()) {
            promise?.resolve(
                buildResponse { AppStateListener.fill(DebugPanelStatus.MISSING_PARAMETERS, this, "drnUrl 参数不能为空") }
            )
        } else {
            // The promise is handed to OpenDrnUrlTask, so this method returns before the promise
            // is resolved.
            UiThreadUtil.runOnUiThread(
                OpenDrnUrlTask(uriString, promise)
            )
        }
    }
}
