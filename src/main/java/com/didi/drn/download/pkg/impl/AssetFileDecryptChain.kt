package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.AESFileUtil
import com.didi.drn.download.pkg.utils.LogUtils

/**
 * 解密 Asset 中预置的 Bundle 包
 *
 * The preset zip under assets/DRNBundles/ is decrypted into the temp dir of drn_bundles, and the
 * request is pointed at that file, so the unzip step reads it as it reads a downloaded one.
 */
class AssetFileDecryptChain : AbsDownloadChain() {

    override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult {
        val context = chainRequest.context
        val bundleAllName = "${chainRequest.downloadModel.bundleName}@${chainRequest.downloadModel.bundleVersion}"
        if (context == null || chainRequest.zipFileName.isEmpty()) {
            return getChainResult {
                code = BundleDownloadState.MissParams.code
                errorTitle = BundleDownloadState.MissParams.errorTitle
                message = "asset bundle 缺少参数, $bundleAllName"
            }
        }
        val rootPath = BundleDownloadManager.getDRNBundlesPath(context)
        val decryptedName = chainRequest.zipFileName.substringBeforeLast('.') + ".zip"
        val success = AESFileUtil.decryptAssetsFile(
            context,
            ASSET_BUNDLE_DIR,
            chainRequest.zipFileName,
            TEMP_DIR,
            decryptedName
        )
        LogUtils.fi("AssetFileDecryptChain, $bundleAllName, zip = ${chainRequest.zipFileName}, success = $success")
        if (!success) {
            return getChainResult {
                code = BundleDownloadState.AesDecryptFailed.code
                errorTitle = BundleDownloadState.AesDecryptFailed.errorTitle
                message = "asset bundle 解密失败, $bundleAllName"
            }
        }
        chainRequest.rootPath = rootPath
        chainRequest.tempFilePath = "$rootPath/$TEMP_DIR"
        chainRequest.aesZipFileName = decryptedName
        return getNextChain()?.handle(chainRequest) ?: getChainResult {
            code = BundleDownloadState.NewQueueExecuteFailed.code
            errorTitle = BundleDownloadState.NewQueueExecuteFailed.errorTitle
            message = "asset decrypt done but nextChain is null, $bundleAllName"
        }
    }

    private companion object {
        const val ASSET_BUNDLE_DIR = "DRNBundles/"
        const val TEMP_DIR = "temp"
    }
}
