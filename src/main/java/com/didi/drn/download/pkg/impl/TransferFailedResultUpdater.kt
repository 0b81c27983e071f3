/*
 * Marks a BundleDownloadResult with the TransferToStaging state's code and title, using the error
 * text the caller supplies as its message.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.BundleDownloadResult

class TransferFailedResultUpdater(private val errMsg: String) : ((BundleDownloadResult) -> Unit) {
    override fun invoke(result: BundleDownloadResult) {
        result.code = BundleDownloadState.TransferToStaging.code
        result.errorTitle = BundleDownloadState.TransferToStaging.errorTitle
        result.message = errMsg
    }
}
