package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.AESFileUtil
import com.didi.drn.download.pkg.utils.LogUtils
import java.io.File

/**
 * 解密下载的 Bundle 包
 *
 * A package downloaded as a plain zip needs no decryption: the unzip step reads it as it is. Any
 * other package is AES decrypted next to it into "<name>.zip", which the unzip step reads instead.
 */
class AesDecryptChain : AbsDownloadChain() {

    override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult {
        val bundleAllName = chainRequest.downloadModel.bundleAllName
        val zipFileName = chainRequest.zipFileName
        if (chainRequest.suffixName.equals("zip", ignoreCase = true)) {
            LogUtils.fi("AesDecryptChain, plain zip, no decryption, $bundleAllName")
            chainRequest.aesZipFileName = zipFileName
            return next(chainRequest, bundleAllName)
        }
        val srcFile = File(chainRequest.tempFilePath, zipFileName)
        val decryptedName = zipFileName.substringBeforeLast('.') + ".zip"
        val destFile = File(chainRequest.tempFilePath, decryptedName)
        val success = AESFileUtil.decryptAes128Cbc(srcFile, destFile)
        LogUtils.fi("AesDecryptChain, $bundleAllName, src = ${srcFile.path}, success = $success")
        if (!success) {
            destFile.delete()
            return getChainResult {
                code = BundleDownloadState.AesDecryptFailed.code
                errorTitle = BundleDownloadState.AesDecryptFailed.errorTitle
                message = "bundle 解密失败, $bundleAllName, file = ${srcFile.path}"
            }
        }
        chainRequest.aesZipFileName = decryptedName
        return next(chainRequest, bundleAllName)
    }

    private suspend fun next(chainRequest: ChainRequest, bundleAllName: String): BundleDownloadResult {
        return getNextChain()?.handle(chainRequest) ?: getChainResult {
            code = BundleDownloadState.NewQueueExecuteFailed.code
            errorTitle = BundleDownloadState.NewQueueExecuteFailed.errorTitle
            message = "aes decrypt done but nextChain is null, $bundleAllName"
        }
    }
}
