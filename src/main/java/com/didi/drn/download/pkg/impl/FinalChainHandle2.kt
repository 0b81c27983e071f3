/*
 * A function object that sets a result's code to Success and its message to a completion text
 * naming bundleAllName.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.BundleDownloadResult

internal class FinalChainHandle2(private val bundleAllName: String) :
    (BundleDownloadResult) -> Unit {

    override fun invoke(result: BundleDownloadResult) {
        result.code = BundleDownloadState.Success.code
        result.message = "下载整体流程完成, $bundleAllName"
    }
}
