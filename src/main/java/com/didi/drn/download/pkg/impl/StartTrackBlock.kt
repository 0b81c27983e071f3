/*
 * Fills a BMTrackItem with the download-start event for a bundle. It records the bundle name, its
 * versions, whether it is a main bundle or a subpage, and an extra map of network type, download
 * strategy, pull source, queue flag and engine version. Unlike the completion event, it records no
 * result, durations, error text or backup-CDN flag, and all of its inputs are plain values fixed
 * at construction.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.model.BMTrackItem
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.DRNBundleType
import com.didi.drn.download.pkg.utils.bundleDownloadStrategy
import com.didi.drn.download.pkg.utils.isUseNewDownloadTaskQueue
import com.didiglobal.rabbit.util.DrnStrategy
import com.didiglobal.teemo.WeakNet

class StartTrackBlock(private val bundleName: String,
                      private val bundleVersion: String,
                      private val buildVersion: Long,
                      private val isSubPackage: Boolean,
                      private val subPackageName: String,
                      private val chainRequest: ChainRequest) : ((BMTrackItem) -> Unit) {

    override fun invoke(trackBMPerformance: BMTrackItem) {
        trackBMPerformance.apply {
            drn_event = "engine_bundle_download_start"
            drn_bundle_name = bundleName
            drn_bundle_version = bundleVersion
            drn_build_version = buildVersion
            //是否为子页面
            drn_bundle_type = if (isSubPackage) DRNBundleType.SUBPAGE.type else DRNBundleType.MAIN.type
            // The subpackage name is written only for subpages.
            if (isSubPackage) {
                drn_subpackage_name = subPackageName
            }
            // 额外参数
            val extraMap = mutableMapOf<String, Any>()
            // 网络类型
            extraMap["netState"] = WeakNet.result().type.name
            // DRN下载策略
            extraMap["downloadStrategy"] = bundleDownloadStrategy
            // 拉取来源
            extraMap["pullSource"] = chainRequest.downloadModel.downloadSource
            // 是否走新的下载队列
            extraMap["useDownloadQueue"] = if (isUseNewDownloadTaskQueue()) 1 else 0
            // okhttp引擎版本号
            extraMap["okVersion"] = DrnStrategy.okVersion()

            drn_extra = extraMap
        }
    }
}
