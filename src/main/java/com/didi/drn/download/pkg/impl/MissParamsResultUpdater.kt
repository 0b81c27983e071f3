/*
 * A singleton that marks a BundleDownloadResult with the MissParams state's code and title, plus a
 * fixed message saying that bundleName, downloadUrl or similar parameters are missing.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.BundleDownloadResult

object MissParamsResultUpdater : ((BundleDownloadResult) -> Unit) {
    override fun invoke(result: BundleDownloadResult) {
        result.code = BundleDownloadState.MissParams.code
        result.errorTitle = BundleDownloadState.MissParams.errorTitle
        result.message = "bundleName，downloadUrl等参数缺失"
    }
}
