/*
 * Opens a DRN page from a url sent by the caller. executeCommand logs the url, rejects a null or
 * empty one, and otherwise posts an OpenDrnUrlTask to the UI thread. That task builds a router
 * request, refuses it when no page is resolved, and otherwise navigates and reports success
 * through OpenDrnUrlSuccess. Missing input is answered on the calling thread, and all other
 * outcomes on the UI thread.
 */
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
import com.draberio.common.router.DRNRouterProvider
import com.draberio.common.router.model.DRNRouterParam

/**
 * 功能: 根据 drnUrl 打开 DRN 页面
 */
@ServiceProvider(ITurboModuleCommand::class)
class OpenDrnUrlCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "OpenDrnUrl"
    }

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // With params null the safe call gives null, which the empty check below treats as
        // missing.
        val uriString = params?.getString("drnUrl")
        // Logging comes before validation, so null and empty urls are logged too.
        AppStateListener.logWithPrefix("OpenDrnUrlCommand, url: ", uriString, Logger, "DRN-turbo-module")
        if (uriString.isNullOrEmpty()) {
            promise?.resolve(
                buildResponse { AppStateListener.fill(DebugPanelStatus.MISSING_PARAMETERS, this, "drnUrl 参数不能为空") }
            )
        } else {
            // Only posts the task, so executeCommand returns before the page opens and the promise
            // is resolved later from the UI thread.
            UiThreadUtil.runOnUiThread(
                OpenDrnUrlTask(uriString, promise)
            )
        }
    }
}

/**
 * Opens the DRN page of [drnUrl] through the router and answers [promise]; runs on the UI thread.
 * A url without a drnPage query opens nothing and is answered as an incorrect parameter.
 */
internal class OpenDrnUrlTask(
    private val drnUrl: String,
    private val promise: Promise?
) : Runnable {

    override fun run() {
        val request = DRNRouterProvider.buildDRNRouterRequest(DRNRouterParam(drnUrl))
        if (request.drnPage.isNullOrEmpty()) {
            promise?.resolve(buildResponse {
                AppStateListener.fill(DebugPanelStatus.INCORRECT_PARAMETERS, this, "drnUrl 不是DRN页面")
            })
            return
        }
        // The promise is resolved only after navigateTo returns; the null second argument is
        // passed through as is.
        DRNRouterProvider.delegate.navigateTo(request, null)
        promise?.resolve(buildResponse(OpenDrnUrlSuccess))
    }
}
