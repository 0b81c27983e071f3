/*
 * Chain step that compares the downloaded zip's MD5 with downloadModel.md5. On a match it passes
 * the request to nextChain and returns that chain's result. Otherwise it returns a
 * ZipMD5CheckFailed result with the download URL in the message.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.checkMd5

class CheckMD5Chain: AbsDownloadChain() {
    override suspend fun handle(request: ChainRequest): BundleDownloadResult {

        // The file is located from tempFilePath and zipFileName, so the zip must already be in
        // place when this step runs.
        val isCheckMD5Success = checkMd5(request.tempFilePath, request.zipFileName, request.downloadModel.md5)
        LogUtils.fi("isCheckMD5Success = " + isCheckMD5Success + ", url = " + request.downloadModel.downloadUrl)

        when {
            isCheckMD5Success -> {
                nextChain?.also {
                    return it.handle(request)
                }
            }
        }

        // MD5 check failed, or there is no next chain to pass the request on to
        return getChainResult {
            // The code and the title both come from ZipMD5CheckFailed, so they always describe the
            // same failure state.
            this.code = BundleDownloadState.ZipMD5CheckFailed.code
            errorTitle = BundleDownloadState.ZipMD5CheckFailed.errorTitle
            message = "MD5验证失败, url = " + request.downloadModel.downloadUrl
        }
    }
}
