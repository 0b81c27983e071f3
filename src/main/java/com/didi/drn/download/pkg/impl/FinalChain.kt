/*
 * Ends the download chain. handle reads the bundle name, version and URL from the request's
 * download model, logs them, and builds a result whose code is Success. It never reads or calls a
 * next link, so any link set after it would not run.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.LogUtils

/**
 * 最后的链路
 * 统一的响应处理
 */
internal class FinalChain : AbsDownloadChain() {
    override
    suspend fun handle(request:ChainRequest):BundleDownloadResult {
        val bundleName = request.downloadModel.bundleName
        val bundleVersion = request.downloadModel.bundleVersion
        val url = request.downloadModel.downloadUrl
        LogUtils.fi("FinalChain, $bundleName@$bundleVersion, url = $url")
        return getChainResult {
            code = BundleDownloadState.Success.code
            message = "下载整体流程完成, $bundleName@$bundleVersion, url = $url"
        }
    }
}
