/*
 * Defines the event-name constants and a helper that reports a tech_drn_performance event through
 * Omega. trackBMPerformance returns early when the environment disallows reporting. Otherwise it
 * fills a fresh BMTrackItem using the caller's block and sends the item's map form.
 */
package com.didi.drn.download.pkg.utils

import com.didi.drn.download.pkg.env.EnvDRNDownloadManager
import com.didi.drn.download.pkg.model.BMTrackItem
import com.didichuxing.omega.sdk.Omega

/**
 * 埋点
 */
const val EVENT_DRN_BUNDLE_DOWNLOAD = "engine_bundle_download" // bundle包下载监控
const val EVENT_DRN_BUNDLE_DOWNLOAD_START = "engine_bundle_download_start" // 开始下载bundle
const val EVENT_DRN_PAGE_MD5 = "engine_page_md5" // model md5校验监控
const val EVENT_DRN_BUNDLE_MD5 = "engine_bundle_md5" // bundle包md5校验监控
const val EVENT_DRN_BUNDLE_UNZIP = "engine_bundle_unzip" // bundle包解压缩监控

fun trackBMPerformance(block: BMTrackItem.() -> Unit) {
    if (!EnvDRNDownloadManager.isCanReportTrack()) {
        LogUtils.fi("trackBMPerformance", "不需要上报埋点")
        return
    }
    val item = BMTrackItem()
    block(item)
    val params: Map<String, Any?> = item.parseMap()
    Omega.trackEvent("tech_drn_performance", params)
}
