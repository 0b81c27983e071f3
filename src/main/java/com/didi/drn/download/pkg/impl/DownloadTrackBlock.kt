/*
 * Fills a BMTrackItem with a bundle-download completion event. It records the bundle's identity,
 * whether it is a main bundle or a subpage, the result, the stage and total durations, error text
 * on failure, and an extra map of network and download-strategy details. The success flag, stage
 * duration, error message and backup-CDN flag come through Ref holders and are read only when the
 * block is invoked. The caller can therefore build the block first and set those values later, for
 * example once the download finishes.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.model.BMTrackItem
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.DRNBundleType
import com.didi.drn.download.pkg.utils.bundleDownloadStrategy
import com.didi.drn.download.pkg.utils.isUseNewDownloadTaskQueue
import com.didiglobal.rabbit.util.DrnStrategy
import com.didiglobal.teemo.WeakNet
import kotlin.jvm.internal.Ref

class DownloadTrackBlock(private val bundleName: String,
                         private val bundleVersion: String,
                         private val buildVersion: Long,
                         private val isSubPackage: Boolean,
                         private val subPackageName: String,
                         private val success: Ref.BooleanRef,
                         private val duration: Ref.LongRef,
                         private val totalDuration: Long,
                         private val errorMsg: Ref.ObjectRef<String>,
                         private val chainRequest: ChainRequest,
                         private val useBackupCDN: Ref.BooleanRef) : ((BMTrackItem) -> Unit) {

    override fun invoke(trackBMPerformance: BMTrackItem) {
        trackBMPerformance.apply {
            drn_event = "engine_bundle_download"
            drn_bundle_name = bundleName
            drn_bundle_version = bundleVersion
            drn_build_version = buildVersion
            //是否为子页面
            drn_bundle_type = if (isSubPackage) DRNBundleType.SUBPAGE.type else DRNBundleType.MAIN.type
            // The subpackage name is set only for subpages; for a main bundle the field keeps
            // whatever value the item already had.
            if (isSubPackage) {
                drn_subpackage_name = subPackageName
            }
            //是否执行成功(true 成功，false 失败）
            drn_result = success.element
            //执行该阶段的耗时
            drn_duration = duration.element
            //总耗时
            drn_total_duration = totalDuration
            //失败时记录错误信息
            if (!success.element) {
                // Error text is recorded only when the success flag is false at the moment of
                // invocation.
                drn_err_msg = errorMsg.element
            }

            // 额外参数
            val extraMap = mutableMapOf<String, Any>()
            // 网络类型
            extraMap["netState"] = WeakNet.result().type.name
            // DRN下载策略
            extraMap["downloadStrategy"] = bundleDownloadStrategy
            // 拉取来源
            extraMap["pullSource"] = chainRequest.downloadModel.downloadSource
            // 是否使用备用CDN下载
            extraMap["useBackupCDN"] = if (useBackupCDN.element) 1 else 0
            // 是否走新的下载队列
            extraMap["useDownloadQueue"] = if (isUseNewDownloadTaskQueue()) 1 else 0
            // okhttp引擎版本号
            extraMap["okVersion"] = DrnStrategy.okVersion()

            // Network type, strategy, queue flag and engine version are all sampled when the block
            // runs, not when it is built.
            drn_extra = extraMap
        }
    }
}
