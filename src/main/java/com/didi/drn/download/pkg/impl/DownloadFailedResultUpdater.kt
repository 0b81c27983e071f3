/*
 * Marks a BundleDownloadResult as DownloadFailed, with a formatted title and the download URL as
 * its message.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.BundleDownloadResult
import kotlin.jvm.internal.Ref

/**
 * 下载压缩包失败
 */
class DownloadFailedResultUpdater(
    private val errorMsg: Ref.ObjectRef<String>,
    private val downloadUrl: String
) : ((BundleDownloadResult) -> Unit) {
    override fun invoke(result: BundleDownloadResult) {
        result.code = BundleDownloadState.DownloadFailed.code
        // The state's title is used as the format pattern, and the error text is read from the
        // holder only at call time.
        result.errorTitle = String.format(BundleDownloadState.DownloadFailed.errorTitle, errorMsg.element)
        result.message = "downloadURL=$downloadUrl"
    }
}
