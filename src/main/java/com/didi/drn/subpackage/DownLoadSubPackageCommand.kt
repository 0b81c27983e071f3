/*
 * Implements the downloadChunk command. It reports a start event, asks DRNBundleManager for the
 * sub-package described by the checked parameters, and settles the promise from the callback. Code
 * 0 resolves with a success response. Any other code rejects with that code as a string and the
 * manager's message.
 */
package com.didi.drn.subpackage

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext

/**
 * 拉取分包资源
 */
@ServiceProvider(ITurboModuleCommand::class)
class DownLoadSubPackageCommand : AbsSubPackageCommand() {
    private val downloadLogTag: String = "DownLoadSubPackageCommand"

    override fun getCommandName(): String = "downloadChunk"

    override fun execute(
        reactContext: ReactApplicationContext,
        params: DRNSubPackageParam,
        subTimeOut: Long,
        subRetryCount: Int,
        promise: Promise?
    ) {
        params.trackSubPackage(SubPackageEvent.Start, SubPackageType.Download_Chunk) //打点
        // 拉取分包
        DRNBundleManager.getSubPackage(
            params
        ) callback@{ callback ->
            if (callback.code == 0) {
                Logger.log(downloadLogTag, "suc")
                params.trackSubPackage(SubPackageEvent.End, SubPackageType.Download_Chunk, true)

                promise?.resolve(buildResponse {
                    code = DebugPanelStatus.SUCCESS.status
                    message = "下载分包成功"
                })
            } else {
                Logger.log(
                    downloadLogTag,
                    "failed,code =${callback.code} ,message is =${callback.message}"
                )

                // Known manager codes map to request or download failure events; any other nonzero
                // code is reported as Unknown_Fail.
                val event = when (callback.code) {
                    GetBundleStatus.SubPackageApiFailed.code -> SubPackageEvent.Request_Fail
                    GetBundleStatus.SubPackageDownloadFailed.code -> SubPackageEvent.Download_Fail
                    else -> SubPackageEvent.Unknown_Fail
                }

                // A failure emits two events: the specific failure without a result, then End with
                // false. Both outcomes therefore close with an End event.
                params.trackSubPackage(event, SubPackageType.Download_Chunk)
                params.trackSubPackage(SubPackageEvent.End, SubPackageType.Download_Chunk, false)

                reject(promise, callback.code.toString(), callback.message)
            }
        }
    }
}
