/*
 * A download-chain link that stops the chain when this exact build of a bundle is already stored
 * locally. It asks the provider about the build first, then about the version alone. An older
 * build of the same version is deleted before the request passes to the next link. If the build is
 * present, or there is no next link, it clears the temp folder and returns a LocalHasBundle
 * result.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.deleteTempFolder

/**
 * 检查本地是否已经有这个build的bundle
 * 本地只有该version其他build的bundle时，先删除bundle，再继续后续流程
 */
internal class CheckLocalBundleChain : AbsDownloadChain() {
    private val logTag = "CheckLocalBundleChain"

    override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult {

        val filePath = chainRequest.downloadModel.bundleName
        val folderName = chainRequest.downloadModel.bundleVersion
        val buildVersion = chainRequest.downloadModel.buildVersion
        val bundleAllName = chainRequest.downloadModel.bundleAllName
        // Used only in log text and the result message, e.g. "x@7" when bundleAllName is x and
        // buildVersion is 7.
        val bundleAllNameWithBuild = "${bundleAllName}@${buildVersion}"
        val hasLocalBundle = BundleDownloadManager.ibdParamProvider.hasLocalBundle(
            filePath, folderName, buildVersion)
        if (!hasLocalBundle) {
            LogUtils.fi(logTag, "本地没有该build的bundle, $bundleAllNameWithBuild")
            val hasOldVersionBundle = BundleDownloadManager.ibdParamProvider.hasLocalBundle(
                filePath, folderName)
            if (hasOldVersionBundle) {    //该版本有老的build的bundle，先删除再继续后续流程
                LogUtils.fi(logTag, "本地有该version的bundle, $bundleAllNameWithBuild, 先删除bundle，再继续后续流程")
                BundleDownloadManager.ibdParamProvider.deleteBundle(filePath, folderName)
            }

            val chain = getNextChain()
            // When getNextChain returns null, control falls through to the LocalHasBundle result
            // below.
            if (chain != null) {
                return chain.handle(chainRequest)
            }
        }
        LogUtils.fe(logTag, "本地有该bundle, $bundleAllNameWithBuild, 不需要继续后续流程")
        // Temp path is tempFilePath/bundleName/bundleVersion, e.g. tmp/home/1.2 for bundle home at
        // version 1.2.
        val path = "${chainRequest.tempFilePath}/$filePath/$folderName"
        deleteTempFolder(path)
        val code = BundleDownloadState.LocalHasBundle.code
        val message = "本地已经有该bundle了, $bundleAllNameWithBuild"
        val errorTitle = BundleDownloadState.LocalHasBundle.errorTitle

        return getChainResult {
            this.code = code
            this.errorTitle = errorTitle
            this.message = message
        }
    }
}
