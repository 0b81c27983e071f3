/*
 * Fetches the single-bundle descriptor and, when the response code is 0 with data present, passes
 * its url and name to BundleLoader for an asynchronous load whose result is only logged.
 */
package com.draberio.bundle.manager.core

import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils

object DRNUpdater {

    suspend fun checkUpdateSingleBundle() {
        val resp = BundleRepo().fetch(null, "")
        if (resp?.code == 0) {
            // Null data ends the check silently, and non-null data that is not a SingleBundle
            // makes this cast throw.
            val singleBundle = resp.data as SingleBundle? ?: return
            BundleLoader.load(
                singleBundle.url,
                singleBundle.name,
                false
            ) { drnBundleResult ->
                LogUtils.logDebug("bundle异步更新结果，${drnBundleResult}")
            }
        } else {
            LogUtils.fi("checkUpdateSingleBundle, fetch 接口response = null")
        }
    }
}
