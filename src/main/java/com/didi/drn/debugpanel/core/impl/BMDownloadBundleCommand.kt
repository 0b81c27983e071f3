/*
 * Handles BMDownloadBundle. It checks that bundleName is present, asks DRNBundleManager to
 * download that bundle, and settles the promise inside the download callback. On success it
 * resolves code 0 with a map holding the bundle name, version and build version. For any other
 * status it forwards the download's own code and message, which ProxyPromise turns into a reject
 * unless that code is 0.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleStatus
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

private const val TAG = "DRN-turbo-module"

@ServiceProvider(ITurboModuleCommand::class)
class BMDownloadBundleCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String
        = "BMDownloadBundle"

    override fun executeCommand(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        val bundleName: String? = params?.getString("bundleName")

        // A null params map or a missing or empty bundleName all end in MISSING_PARAMETERS (code
        // 2).
        if (bundleName.isNullOrEmpty()) {
            Logger.loge(TAG, "缺少必要参数，bundleName")
            promise?.resolve(buildResponse {
                code = DebugPanelStatus.MISSING_PARAMETERS.status
                message = "缺少必要参数，bundleName"
            })
            return
        }
        Logger.log(TAG, "开始下载bundle: $bundleName")
        // Both outcomes resolve only inside this callback; nothing after this call settles the
        // promise.
        DRNBundleManager.downloadBundle(bundleName) {
            if (it.code == GetBundleStatus.Success.code) {
                val bundleInfo = Arguments.createMap().apply {
                    putString("bundleName", bundleName)
                    // A null data passes a null bundleVersion.
                    putString("bundleVersion", it.data?.version)
                    // The value goes out as a double because the map has no long setter; a missing
                    // data or buildMeta gives 0.0.
                    putDouble("buildVersion", (it.data?.buildMeta?.buildVersion ?: 0L).toDouble())
                }
                promise?.resolve(buildResponse {
                    code = DebugPanelStatus.SUCCESS.status
                    message = "drn bundle 下载成功"
                    responseData = bundleInfo
                })
            } else {
                promise?.resolve(buildResponse {
                    // The download's status code is forwarded unchanged, so a code of 5 would
                    // become reject("5", message).
                    code = it.code
                    message = it.message
                })
            }
        }
    }
}
