/*
 * Adds the downloaded bundle's on-disk size to the running total in BundleSizeManager and then
 * hands the same request to the next chain step. A measured size of zero, or having no next step,
 * ends the chain with a CalcSizeFailed result. The context size is added only while the total is
 * still zero.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.download.BundleSizeManager
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.getContextSize
import com.didi.drn.download.pkg.utils.getFileSize
import java.io.File

class CalculateSizeChain:AbsDownloadChain() {
    override suspend fun handle(request: ChainRequest): BundleDownloadResult {
        val bundleName = request.downloadModel.bundleName
        val currentVersion = request.downloadModel.bundleVersion
        val subPackageName = request.downloadModel.subPackageName
        val subPackage = request.downloadModel.isSubPackage
        val bundleAllName = request.downloadModel.bundleAllName
        val rootPath = request.rootPath
        // Sub-packages are measured one directory deeper, for example rootPath/app/1.0/sub instead
        // of rootPath/app/1.0.
        val dirPath = if (subPackage) {
            "$rootPath/$bundleName/$currentVersion/$subPackageName"
        } else {
            "$rootPath/$bundleName/$currentVersion";
        }
        val dir = File(dirPath)
        val size = dir.getFileSize()
        val context = request.context
        LogUtils.fi("bundleName = $bundleAllName, bundleSize = $size, allSize = ${BundleSizeManager.getTotalBundleSize()}")
        // A zero size counts as failure and returns before anything is added to the total.
        if(size == 0L){
            LogUtils.fe("bundleSize累加失败，$bundleAllName")
            return getChainResult {
                code = BundleDownloadState.CalcSizeFailed.code
                errorTitle = BundleDownloadState.CalcSizeFailed.errorTitle
                message = "bundleSize累加失败, $bundleAllName"
            }
        }
        // The first bundle also accounts for the size of the context's own storage
        if(BundleSizeManager.getTotalBundleSize() == 0L ){
            // With a null context, only the bundle size is added.
            context?.let { context ->
                val contextSize = context.getContextSize()
                BundleSizeManager.addBundleSize(contextSize)
            }
        }
        BundleSizeManager.addBundleSize(size)
        LogUtils.fi("bundleSize累加完成，$bundleAllName")
        // The next step's result is returned unchanged.
        nextChain?.let {
            return it.handle(request);
        }
        // At this point the size is already in the total, but without a next step the result still
        // reports CalcSizeFailed.
        LogUtils.fe("bundleSize累加失败，$bundleAllName")
        return getChainResult {
            code = BundleDownloadState.CalcSizeFailed.code
            errorTitle = BundleDownloadState.CalcSizeFailed.errorTitle
            message = "bundleSize累加失败, $bundleAllName"
        }
    }
}
